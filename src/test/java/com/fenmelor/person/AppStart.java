/*
 * Drives a cold start in Robolectric against a real BackendServer: StartActivity from a launcher
 * intent, the guide moved to its second page, its button, then the activity that button starts and
 * its third tab. After each step the main looper and background threads get time to run, then
 * show() lays the window out at 720 by 1280, prints its visible texts, title and tab count, and
 * draws it to a PNG.
 */
package com.fenmelor.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenmelor.backend.BackendServer;
import com.fenmelor.person.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start run (README): launches the app as Android would, goes through the guide to the main
 * screen and its tabs, printing each screen and saving a screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        // Stopped in finally so a failed step does not leave the backend running.
        BackendServer server = BackendServer.start();
        try {
            // setup() runs create, start and resume, so the first page is already loaded when it
            // is shown.
            Activity start = Robolectric.buildActivity(StartActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            show(start, "1-guide");
            ((android.support.v4.view.ViewPager) start.findViewById(R.id.viewpager)).setCurrentItem(1, false);
            idle();
            show(start, "2-guide");
            // The button id can appear on several guide pages, so only the one on screen is
            // clicked.
            clickVisible(start, R.id.button);
            // Robolectric records the started intent but does not launch it, so the next activity
            // is built from its component by hand.
            Intent next = shadowOf(start).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            idle();
            show(main, "3-main");
            ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
            idle();
            show(main, "4-main-person");
        } finally {
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        // 20 rounds of 100 ms looper time, about 2 s in all, with short real sleeps so worker
        // threads can post their results to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    private static void clickVisible(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        // The first shown match wins; with none the click is silently skipped.
        for (View v : found) {
            if (v.isShown()) {
                v.performClick();
                return;
            }
        }
    }

    // Depth-first over the whole view tree, the root included.
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static void texts(View view, List<String> out) {
        // Hidden views and their children are skipped; line breaks become spaces so each text
        // prints on one line.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Measured exactly at 720 by 1280 and laid out, since no real window sizes the views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        List<String> out = new ArrayList<>();
        texts(decor, out);
        CharSequence title = ((AppCompatActivity) activity).getSupportActionBar() == null ? null
                : ((AppCompatActivity) activity).getSupportActionBar().getTitle();
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        System.out.println("screen " + name + ": " + activity.getClass().getSimpleName()
                + " | title: " + title + " | texts: " + out
                + (tabs == null ? "" : " | tabs: " + tabs.getTabWidget().getTabCount()));
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates the screens folder if missing; the quality 100 is ignored for PNG, which is
        // lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
