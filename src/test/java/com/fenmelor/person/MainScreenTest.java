/*
 * Tests MainActivity's tabs and title bar, city choice by list or by location, the start-up
 * permission request, the update check and the double-back exit. Geo replaces Geocoder's reverse
 * lookup, so any location maps to one address whose locality is the static Geo.city that the test
 * sets. bar() packs the title with the visibility codes of the city and notice views into one
 * string, where 0 is View.VISIBLE and 4 is View.INVISIBLE. Helpers launch a fresh MainActivity
 * each time, and AppTest closes it after the test.
 */
package com.fenmelor.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.*;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.ui.common.StartType;
import com.fenmelor.person.ui.main.MainActivity;
import com.fenmelor.person.ui.main.event.ChangeEvent;
import com.fenmelor.person.util.BDLocationUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;
import java.util.function.BooleanSupplier;

import static android.Manifest.permission.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = MainScreenTest.Geo.class)
public class MainScreenTest extends AppTest {

    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static, so a value set by one test stays for any later lookup.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality(city);
            return asList(a);
        }
    }

    private MainActivity main() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String bar(Activity a) {
        // For example, "首页00" is that title with both the city and notice views visible, and
        // "我的44" hides both.
        return text(a, R.id.top_title) + a.findViewById(R.id.top_city).getVisibility()
                + a.findViewById(R.id.top_notice).getVisibility();
    }

    private static StartType started(Activity a) {
        // Reads the act_type extra of the last started intent; this fails with a null intent if
        // nothing was started.
        return (StartType) shadowOf(a).getNextStartedActivity().getSerializableExtra("act_type");
    }

    private Activity city(Activity m) {
        idle(0);
        // Tapping the city view starts the city chooser, which follow then opens.
        click(m, R.id.top_city);
        return follow(m);
    }

    /** idleUntil with the main looper's clock running. */
    private static void until(BooleanSupplier cond) {
        // Each poll moves the clock by 100 ms, so delayed work such as a locating timeout can
        // fire; plain idleUntil only runs what is already due.
        idleUntil(() -> {
            idle(100);
            return cond.getAsBoolean();
        });
    }

    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsTitleBarLoginFallbackAndChangeEvent() {
        MainActivity m = main();
        TabWidget w = ((TabHost) m.findViewById(android.R.id.tabhost)).getTabWidget();
        assertEquals(3, w.getTabCount());
        w.getChildTabViewAt(2).performClick();
        assertEquals("我的44", bar(m));
        // Without a login, this tab falls back to the home title and starts the login screen,
        // which follow opens.
        w.getChildTabViewAt(1).performClick();
        assertEquals("首页00", bar(m));
        Activity l = follow(m);
        type(l, R.id.username, "13800138000");
        type(l, R.id.pass, "123456");
        click(l, R.id.login);
        // The login screen finishes only after the server accepts the login.
        idleUntil(l::isFinishing);
        // A ChangeEvent on the bus makes the main screen switch to the tab it wanted before the
        // login.
        BusProvider.getInstance().post(new ChangeEvent());
        assertEquals("订单44", bar(m));
    }

    @Test
    public void chosenCityIsShownAndKeptForTheNextStart() {
        MainActivity m = main();
        Activity c = city(m);
        click(c, R.id.city2);
        assertTrue(c.isFinishing());
        assertEquals("深圳", text(m, R.id.top_city));
        // A newly launched MainActivity shows the same city, so the choice is stored, not just
        // shown.
        assertEquals("深圳", text(main(), R.id.top_city));
    }

    @Test
    public void locatingFailsRetriesIsChosenOrNotServed() throws Exception {
        // The one location client keeps the application of the test that made it.
        Field f = BDLocationUtil.class.getDeclaredField("mLocationClient");
        f.setAccessible(true);
        // Clearing the field makes the util build a new client on this test's application.
        f.set(BDLocationUtil.instance, null);
        Application app = RuntimeEnvironment.getApplication();
        // The permission lets locating start; with no known location it ends in the failure text.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        MainActivity m = main();
        Activity c = city(m);
        until(() -> "定位失败，点击重试".equals(text(c, R.id.lbs_city)));
        // A last known gps location now exists, and Geo turns it into "深圳市", which is shown as
        // "深圳".
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", new Location("gps"));
        Geo.city = "深圳市";
        click(c, R.id.lbs_city);
        // The retry shows the in-progress text at once, before any result.
        assertEquals("定位中...", text(c, R.id.lbs_city));
        until(() -> "深圳".equals(text(c, R.id.lbs_city)));
        // Tapping a located city chooses it just as a list entry does.
        click(c, R.id.lbs_city);
        assertTrue(c.isFinishing());
        assertEquals("深圳", text(m, R.id.top_city));

        Geo.city = "东莞市";
        Activity d = city(m);
        // A located city with no service gives the toast, and tapping it leaves the chooser open.
        until(() -> "该地区暂不支持此项服务，敬请期待！".equals(toast()));
        click(d, R.id.lbs_city);
        assertFalse(d.isFinishing());
    }

    @Test
    public void noticeEntryOpensTheNoticeList() {
        MainActivity m = main();
        click(m, R.id.top_notice);
        assertEquals(StartType.Notice, started(m));
    }

    @Test
    public void grantOpensCityChoiceDenialTheSettings() {
        MainActivity m = main();
        // MainActivity asks for both permissions as soon as it starts.
        ShadowActivity.PermissionsRequest r = shadowOf(m).getLastRequestedPermission();
        assertEquals(asList(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE), asList(r.requestedPermissions));
        // -1 is PERMISSION_DENIED; a denial shows a dialog that leads to the settings.
        m.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        assertEquals("设置", ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The app's own permission check must agree with the 0s (PERMISSION_GRANTED) in the
        // results, or the grant path would not be taken.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        m.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0, 0});
        assertEquals(StartType.ChooseCity, started(m));
    }

    @Test
    public void newerVersionShowsUpdateDialogSameNothing() throws Exception {
        // Version 2 is newer than the app's, so the check answers with an update dialog whose
        // title carries the name "2.0".
        server.setVersion(2, "2.0");
        main();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The version is set back at once, so the next launch and later tests see the app's own
        // version.
        server.setVersion(1, "1.0");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本2.0", shadowOf(d).getTitle().toString());
        main();
        // One second of real time lets the background check answer; the latest dialog is still the
        // first one, so no new dialog appeared.
        Thread.sleep(1000);
        idle(0);
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity m = main();
        // Clears the intents started at launch, so only an intent started by the back press can be
        // read.
        shadowOf(m).clearNextStartedActivities();
        back(m);
        assertEquals("再按一次退出程序", toast());
        // A second press within the window restarts MainActivity with activity_clear = 1.
        back(m);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("activity_clear", 0));
        ShadowToast.reset();
        // 2.2 s of real time puts the next press outside the two-second window, so it shows the
        // toast again and starts nothing.
        Thread.sleep(2200);
        back(m);
        assertEquals("再按一次退出程序", toast());
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}
