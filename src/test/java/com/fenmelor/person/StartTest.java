/*
 * Checks the start screen's two paths under Robolectric. On first use it shows a ViewPager guide;
 * on later starts it shows a logo splash that opens MainActivity after two seconds. The guide path
 * clears the first-use flag as soon as it is shown, and finishes the start screen when the pager
 * reaches page index 2. The splash tests time the delay with SystemClock and check that pressing
 * back during the splash cancels the jump without errors.
 */
package com.fenmelor.person;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;

import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.ui.main.MainActivity;
import com.fenmelor.person.ui.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * Every test opens StartActivity with an explicit intent. The first-use flag set before the
     * call decides which path is taken.
     */
    private Activity start() {
        return launch(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
    }

    @Test
    public void firstUseShowsTheGuideAndReachesMain() {
        Activity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertNotNull(pager);
        // Showing the guide already clears the first-use flag, before the user pages through it.
        assertFalse(SettingPreferences.isFirstUse());
        // Reaching page index 2, the third page, finishes the start screen and opens the main
        // screen.
        pager.setCurrentItem(2);
        idle(0);
        assertTrue(activity.isFinishing());
        Activity main = follow(activity);
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void laterStartShowsTheSplashForTwoSeconds() {
        // A cleared first-use flag takes the splash path instead of the guide.
        SettingPreferences.setFirstUse(false);
        long start = SystemClock.uptimeMillis();
        Activity activity = start();
        assertNotNull(activity.findViewById(R.id.logoImage));
        assertNull(activity.findViewById(R.id.viewpager));
        // The logo's 1.5 s fade has run during the launch; the jump waits for the rest of the 2 s.
        assertTrue(SystemClock.uptimeMillis() - start < 2000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Idles until 2100 ms after the start, 100 ms past the jump. For example, if the launch
        // took 1500 ms, this idles 600 ms more.
        idle(2100 - (SystemClock.uptimeMillis() - start));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashSkipsTheJump() {
        SettingPreferences.setFirstUse(false);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)).setup();
        // Back finishes the page during the splash. The page is then destroyed before the two
        // seconds are up.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // The delayed jump runs on a page that is gone: it is skipped, and nothing throws.
        idle(2100);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
