package com.fenmelor.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.TextView;

import com.fenmelor.backend.BackendServer;
import com.fenmelor.person.ui.common.CommonActivity;
import com.fenmelor.person.ui.common.StartType;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in (started once), activities closed after each test so
 * nothing stays on the bus, and waiting for the io threads' answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public abstract class AppTest {
    // Static, so the first test of the run starts it and every test class shares it. Tests that
    // change server.data() put the old value back.
    protected static BackendServer server;
    // JUnit makes a new instance for each test, so this holds only the activities launched by the
    // current test.
    private final List<ActivityController<?>> mOpen = new ArrayList<>();

    @Before
    public void startServer() {
        if (server == null) {
            server = BackendServer.start();
        }
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : mOpen) {
            // Each activity goes through pause, stop and destroy in lifecycle order, so its
            // teardown handlers run before the next test starts.
            controller.pause().stop().destroy();
        }
        // Runs what the teardown posted, so it cannot reach the next test.
        idle(0);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the test
        // touches it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mOpen.add(controller);
        return controller.get();
    }

    protected CommonActivity launch(StartType type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("act_type", type);
        // With null extras, only act_type is set.
        if (extras != null) intent.putExtras(extras);
        return launch(CommonActivity.class, intent);
    }

    /** Opens the activity the given one started last. */
    protected Activity follow(Activity from) {
        // This takes the intent off the queue, so the next call gets an earlier one. When nothing
        // was started it is null, and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so only intents that name their class
            // can be followed.
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock by ms) until cond holds, for at most 10 s. */
    protected static void idleUntil(BooleanSupplier cond) {
        // This deadline uses wall-clock time because idle(0) never moves the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out; last toast: " + toast());
            idle(0);
            try {
                // A real sleep gives the io threads time to post their answers to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle(long ms) {
        // Moves the main looper's clock by ms and runs what falls due. With 0 it runs only what is
        // due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String text) {
        // True if any toast since the last reset had this text, not only the latest one.
        idleUntil(() -> ShadowToast.showedToast(text));
    }

    /** Logs in through the login screen, as a person would; the screen closes once logged in. */
    protected Activity login(String mobile, String password) {
        Activity activity = launch(StartType.Login, null);
        type(activity, R.id.username, mobile);
        type(activity, R.id.pass, password);
        click(activity, R.id.login);
        // Returns without waiting for the login; callers wait for isFinishing.
        return activity;
    }

    /** Taps the list's row at the adapter position with a finger's down and up. */
    protected static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A frame passes, so a list just given new data is laid out again before the tap.
        idle(50);
        // Null when the row is not laid out, and this line then throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's centre in the list's coordinates. For example, left 0 and width 480 give x
        // 240.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time. The up comes 50 ms later, well inside the long-press
        // timeout, so this is a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The double-tap window passes, so the next tap is a tap of its own.
        idle(ViewConfiguration.getDoubleTapTimeout());
    }

    /**
     * Taps the view that opens PhotoChoice, picks 相册, and answers the album's intent with the
     * result code and the file (a small PNG); returns the album's intent.
     */
    protected static Intent pickFromAlbum(Activity activity, int id, int resultCode) throws IOException {
        click(activity, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle(0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 picture. PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, resultCode, new Intent().setData(Uri.fromFile(photo)));
        idle(0);
        return pick;
    }

    /** Destroys the fragment's view and makes it again, as a tab host does on coming back to a tab. */
    protected static void recreateView(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
        // Each transaction runs at once, so the view is really destroyed before attach makes it
        // again.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // ButterKnife takes a click only once the main looper has run since the last one.
        idle(0);
        activity.findViewById(id).performClick();
    }
}
