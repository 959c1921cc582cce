/*
 * Covers the notice list and detail shown by CommonActivity with StartType.Notice, the image
 * viewer opened from a notice's picture, and WebViewActivity's links, cookie and back history.
 * open() puts a Spannable.Factory on the detail TextView that records each non-empty text it is
 * given in texts. This lets a test see the plain text that shows before the pictures load. A
 * picture counts as loaded only when an ImageSpan holds a bitmap with the expected colour. Holding
 * the server's monitor keeps its answers back while a test sets things up, and seed data changed
 * on the shared server is put back in finally blocks.
 */
package com.fenmelor.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenmelor.common.base.DoApplication;
import com.fenmelor.common.util.DateUtil;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.ui.common.CommonActivity;
import com.fenmelor.person.ui.common.StartType;
import com.fenmelor.person.ui.common.WebViewActivity;
import com.fenmelor.person.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTest {
    /**
     * Filled by the factory open() installs and cleared by hand before a notice is opened again in
     * the same test.
     */
    private final List<CharSequence> texts = new ArrayList<>();

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    /** The colours of the loaded pictures the text shows. */
    private static Set<Integer> colours(CharSequence s) {
        Set<Integer> colours = new HashSet<>();
        // Spans whose drawable is not a BitmapDrawable are skipped, so only loaded pictures count;
        // pixel (1, 1) gives each one's colour.
        for (ImageSpan i : ((Spanned) s).getSpans(0, s.length(), ImageSpan.class))
            if (i.getDrawable() instanceof BitmapDrawable)
                colours.add(((BitmapDrawable) i.getDrawable()).getBitmap().getPixel(1, 1));
        return colours;
    }

    /** Shows notice_1.png (#F4511E, maybe as RGB 565). */
    private static boolean hasImage(CharSequence s) {
        // The mask keeps the top 5, 6 and 5 bits of red, green and blue and drops alpha, so a 565
        // pixel still matches: F4 & F8 = F0, 51 & FC = 50, 1E & F8 = 18.
        return colours(s).stream().anyMatch(c -> (c & 0xF8FCF8) == 0xF05018);
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        // The seeded data has two notices, so two laid-out rows mean the list has loaded.
        idleUntil(() -> rv.getChildCount() == 2);
        return rv;
    }

    private TextView open(Activity a, int row, boolean image) {
        RecyclerView rv = list(a);
        TextView d;
        // The detail cannot arrive before the factory is installed, so its first text is never
        // missed.
        synchronized (server) {
            tapRow(rv, row);
            d = (TextView) a.findViewById(R.id.message_detail);
            d.setSpannableFactory(new Spannable.Factory() {
                public Spannable newSpannable(CharSequence s) {
                    // Empty texts are skipped, so texts holds only real content.
                    if (s.length() > 0) texts.add(s);
                    return super.newSpannable(s);
                }
            });
        }
        // Without an image only the first text is awaited; with one, the wait is for the loaded
        // picture as well.
        idleUntil(() -> !texts.isEmpty() && (!image || hasImage(d.getText())));
        return d;
    }

    private static ClickableSpan[] spans(TextView d) {
        // Index 0 is the picture and index 1 the link, as the tests below use them.
        return ((Spanned) d.getText()).getSpans(0, d.length(), ClickableSpan.class);
    }

    @Test
    public void listShowsNotices() {
        SettingPreferences.setMessageCount(3);
        CommonActivity a;
        synchronized (server) {
            a = launch(StartType.Notice, null);
            // While the server is held the loading view is still showing.
            assertTrue(a.findViewById(R.id.load_view).isShown());
        }
        View r = list(a).getChildAt(0);
        assertEquals("系统升级公告", text(r, R.id.message_title));
        // The expected time comes from the app's own formatter, so it does not depend on the time
        // zone.
        assertEquals(DateUtil.parseDateMessage("2017-05-02 10:30:00"), text(r, R.id.message_time));
        assertEquals("本周六凌晨系统升级，期间暂停服务。", text(r, R.id.message_content));
        // Showing the list resets the stored message count from 3 to "0".
        assertEquals("0", DoApplication.getPreferenceUtil().getString("setting_message_count"));

        List<?> seed = (List<?>) server.data().get("notices");
        // Only the second notice is served now, so the remade view must request the list again to
        // show a single row.
        server.data().put("notices", new ArrayList<>(seed.subList(1, 2)));
        RecyclerView again;
        try {
            recreateView(a, a.getSupportFragmentManager().findFragmentById(R.id.fl_container));
            again = (RecyclerView) a.findViewById(R.id.recyclerView);
            idleUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 1
                    && again.getChildCount() == 1 && "新产品上线".equals(text(again.getChildAt(0), R.id.message_title)));
        } finally {
            server.data().put("notices", seed);
        }
        tapRow(again, 0);
        // The detail opened from the reloaded row belongs to that notice.
        idleUntil(() -> a.findViewById(R.id.message_title) != null
                && "新产品上线".equals(text((View) a.findViewById(R.id.message_detail).getParent(), R.id.message_title)));
    }

    @Test
    public void tapShowsNoticeThenItsImage() {
        CommonActivity a = launch(StartType.Notice, null);
        TextView d = open(a, 0, true);
        View p = (View) d.getParent();
        assertEquals("系统升级公告", text(p, R.id.message_title));
        // The detail shows the shorter month-day hour:minute form, not the list's format.
        assertEquals("05-02 10:30", text(p, R.id.message_time));
        assertTrue(texts.get(0).toString().startsWith("本周六凌晨"));
        // The first recorded text is the plain notice, before its picture has loaded.
        assertFalse(hasImage(texts.get(0)));
        // Back returns to the list and puts back its title.
        a.onBackPressed();
        idle(0);
        assertEquals("公告", a.getSupportActionBar().getTitle());
        assertTrue(a.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void eachPictureShowsItsOwnImage() {
        Map<String, Object> notice = ((List<Map<String, Object>>) server.data().get("notices")).get(1);
        // Two pictures of different colours in one notice; two distinct colours mean each picture
        // got its own bitmap.
        Object content = notice.put("content", "<img src=\"http://img.app.example/notice_1.png\">"
                + "<img src=\"http://img.app.example/banner1.png\">");
        try {
            Activity a = launch(StartType.Notice, null);
            TextView d = open(a, 1, true);
            idleUntil(() -> colours(d.getText()).size() == 2);
            a.onBackPressed();
            idle(0);
            texts.clear();
            // Opening the same notice again must still give both colours.
            TextView again = open(a, 1, true);
            idleUntil(() -> colours(again.getText()).size() == 2);
        } finally {
            notice.put("content", content);
        }
    }

    @Test
    public void linkOpensTheWebPage() {
        Activity a = launch(StartType.Notice, null);
        TextView d = open(a, 0, true);
        // The link opens WebViewActivity on the given url with JavaScript enabled.
        spans(d)[1].onClick(d);
        page(follow(a), "http://portal.example/guide.do?id=11");
    }

    private static void frames(int ms) {
        // Moves the looper clock 10 ms at a time, so animation frames run one by one instead of in
        // one jump.
        for (int t = 0; t < ms; t += 10) idle(10);
    }

    @Test
    public void imageOpensViewerZoomingInAndOutOnBackOrBackKey() {
        Activity a = launch(StartType.Notice, null);
        TextView d = open(a, 0, true);
        ShadowChoreographer.setPaused(true);
        spans(d)[0].onClick(d);
        Activity v = follow(a);
        ImageView img = (ImageView) v.findViewById(R.id.images_detail_smooth_image);
        frames(150);
        // Partway through, the zoom lies between its starting scale of 48 / width and 1, and it
        // reaches 1 once 550 ms have passed.
        assertTrue(img.getScaleX() > 48f / img.getWidth() && img.getScaleX() < 1);
        frames(400);
        assertEquals(1, img.getScaleX(), 0);
        idleUntil(() -> img.getDrawable() != null);
        // Back first zooms out: the viewer has not finished after 100 ms, finishes within the next
        // 400 ms, and ends at the starting scale.
        v.onBackPressed();
        frames(100);
        assertFalse(v.isFinishing());
        frames(400);
        assertTrue(v.isFinishing());
        assertEquals(48f / img.getWidth(), img.getScaleX(), 0.001);
        spans(d)[0].onClick(d);
        v = follow(a);
        // The back key starts the same zoom out instead of closing at once.
        v.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(v.isFinishing());
        frames(500);
        assertTrue(v.isFinishing());
    }

    private static WebView page(Activity a, String url) {
        WebView w = (WebView) a.findViewById(R.id.webview);
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        assertTrue(w.getSettings().getJavaScriptEnabled());
        return w;
    }

    @Test
    public void webPagesCookieAndHistory() {
        Activity l = login("13800138000", "123456");
        idleUntil(l::isFinishing);
        // Logging in sets the portal's JSESSIONID cookie to the stored token.
        assertEquals("JSESSIONID=" + SettingPreferences.getToken(),
                CookieManager.getInstance().getCookie("http://portal.example/"));
        Activity m = launch(MainActivity.class, new Intent(l, MainActivity.class));
        String[] urls = {"http://m.app.example/home.do", "http://m.app.example/order/list.do"};
        for (int i = 0; i < 2; i++) {
            ((TabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(i);
            idle(0);
            page(m, urls[i]);
        }
        WebViewActivity.newInstance(m, urls[1]);
        Activity p = follow(m);
        WebView w = page(p, urls[1]);
        // The history entries let the web view go back, and shouldOverrideUrlLoading loads urls[0]
        // in the same view.
        shadowOf(w).pushEntryToHistory(urls[1]);
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, urls[0]);
        shadowOf(w).pushEntryToHistory(urls[0]);
        page(p, urls[0]);
        // The first back goes back in the page's history and the second finishes the activity.
        p.onBackPressed();
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(p.isFinishing());
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void emptyListAndNoticeWithoutImages() {
        Object seed = server.data().put("notices", new ArrayList<>());
        Activity a = launch(StartType.Notice, null);
        try {
            // An empty list shows the empty text and hides the loading view.
            idleUntil(() -> a.findViewById(R.id.empty_text).isShown());
        } finally {
            server.data().put("notices", seed);
        }
        assertFalse(a.findViewById(R.id.load_view).isShown());
        TextView d = open(launch(StartType.Notice, null), 1, false);
        idle(500);
        // A notice with no pictures gets exactly one text, with no second render, even after 500
        // ms.
        assertEquals(1, texts.size());
        assertEquals("旅行险已上线，欢迎选购。", d.getText().toString().trim());

        Map<String, Object> notice = ((List<Map<String, Object>>) server.data().get("notices")).get(1);
        // Without content the detail still opens, and no network error toast is shown.
        Object content = notice.remove("content");
        try {
            Activity b = launch(StartType.Notice, null);
            tapRow(list(b), 1);
            idleUntil(() -> b.findViewById(R.id.message_detail) != null
                    && "新产品上线".equals(text((View) b.findViewById(R.id.message_detail).getParent(), R.id.message_title)));
            idle(500);
            assertFalse(ShadowToast.showedToast("网络异常"));
        } finally {
            notice.put("content", content);
        }
    }
}
