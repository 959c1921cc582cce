/*
 * Drives the home screen, a HomeFragment placed in CommonActivity's container, against the shared
 * backend server's data. The category grid and product list first show the JSON cached in
 * SettingPreferences, then the network answer, which is written back to the cache. A tap on a grid
 * cell filters the products, and a product row opens its page by url. The banner pager turns on a
 * three-second timer. The server is static and shared by all tests, so any test that changes its
 * "categories" restores the old list in a finally block.
 */
package com.fenmelor.person;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.ui.common.CommonActivity;
import com.fenmelor.person.ui.main.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    private CommonActivity activity;
    private HomeFragment fragment;

    /** Shows the home screen in CommonActivity's container. */
    private RecyclerView home() {
        // A plain CommonActivity with no act_type is enough, because the fragment is loaded into
        // fl_container by hand; the field keeps the fragment for recreateView.
        activity = launch(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class));
        activity.loadRootFragment(R.id.fl_container, fragment = new HomeFragment());
        // Lets the fragment's view be made and attached before findViewById looks for its list.
        idle(0);
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private static int products(RecyclerView list) {
        // Positions 0 and 1 come before the products, so an adapter count of 3 means one product;
        // tapping row 1 in the empty case starts nothing.
        return list.getAdapter().getItemCount() - 2;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> categories() {
        // The list is the server's own object, so a list put in its place through server.data() is
        // what later requests are answered with.
        return (List<Map<String, Object>>) server.data().get("categories");
    }

    @Test
    public void categoriesShowFromCacheThenNetworkAndATapShowsTheirProducts() {
        // One cached category with one product, so the cached render shows exactly 1 product row.
        SettingPreferences.setHomeProductCache("[{\"id\":\"9\",\"name\":\"旧\",\"productList\":[{\"id\":\"91\"}]}]");
        RecyclerView list;
        synchronized (server) {
            // The server holds back its answers while the cached list shows.
            list = home();
            // This runs while the server is held, so only the cache can have filled the list.
            assertEquals(1, products(list));
        }
        GridView grid = (GridView) activity.findViewById(R.id.head_gridview);
        // Once the server answers, the network data gives 3 product rows and 3 grid cells.
        idleUntil(() -> products(list) == 3);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("车险", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text)).getText());
        // Splitting on "productList" gives one more piece than it occurs, so 3 cached categories
        // give 4 pieces and 4 - 1 = 3.
        assertEquals(categories().size(), SettingPreferences.getHomeProductCache().split("productList").length - 1);
        // A cell made by getView still reaches the fragment's click handler; the second category
        // holds 2 products.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(2, products(list));

        // Row 2 is the first product after the two leading rows, and its page url carries that
        // product's id.
        tapRow(list, 2);
        assertEquals("http://m.app.example/guide.do?id=22",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // After the view is made again the list shows 3 products, and the same row opens id=12
        // instead of 22.
        recreateView(activity, fragment);
        RecyclerView again = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The new list has no adapter until the fragment fills it, hence the null check.
        idleUntil(() -> again.getAdapter() != null && products(again) == 3);
        tapRow(again, 2);
        assertEquals("http://m.app.example/guide.do?id=12",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void categoriesBeyondFourShowInASecondRow() {
        List<Map<String, Object>> saved = categories();
        List<Map<String, Object>> five = new ArrayList<>(saved);
        // Three served categories plus copies of the first two make five, one more than fits in
        // the first row.
        five.addAll(saved.subList(0, 2));
        server.data().put("categories", five);
        try {
            RecyclerView list = home();
            idleUntil(() -> activity.findViewById(R.id.head_gridview) != null
                    && ((GridView) activity.findViewById(R.id.head_gridview)).getChildCount() == 5);
            ((GridView) activity.findViewById(R.id.head_gridview)).getChildAt(4).performClick();
            assertEquals(2, products(list));
        } finally {
            server.data().put("categories", saved);
        }
    }

    @Test
    public void bannerDotsFollowTheNetworkListItTurnsEveryThreeSecondsAndOpensItsPage() {
        // The cache holds one banner, and the network list holds two, so waiting for a count of 2
        // proves the network answer arrived.
        SettingPreferences.setHomeBannerCache("[{\"image\":\"http://img.app.example/banner1.png\"}]");
        home();
        idleUntil(() -> activity.findViewById(R.id.home_banner) != null
                && ((ViewPager) activity.findViewById(R.id.home_banner)).getAdapter() != null
                && ((ViewPager) activity.findViewById(R.id.home_banner)).getAdapter().getCount() == 2);
        ViewPager banner = (ViewPager) activity.findViewById(R.id.home_banner);
        // The dots' wanted width: 12 dp for each page.
        View dots = activity.findViewById(R.id.indicator);
        dots.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With density 1.5, 2 pages × 12 dp × 1.5 = 36 px; the cast truncates any fraction.
        assertEquals((int) (2 * 12 * dots.getResources().getDisplayMetrics().density), dots.getMeasuredWidth());
        assertEquals(0, banner.getCurrentItem());
        // Moving the looper clock 3 s fires the auto-turn once: page 0 goes to 1, and the next
        // turn wraps back to 0.
        idle(3000);
        assertEquals(1, banner.getCurrentItem());
        idle(3000);
        assertEquals(0, banner.getCurrentItem());
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(".ui.common.WebViewActivity", page.getComponent().getShortClassName());
    }

    @Test
    public void emptyCategoriesKeepTheProductsAndTapsBeforeProductsDoNothing() {
        // put returns the served list, which the finally block puts back.
        Object saved = server.data().put("categories", new ArrayList<>());
        try {
            RecyclerView list = home();
            // The cache becoming "[]" shows that the empty network answer has arrived and been
            // stored.
            idleUntil(() -> "[]".equals(SettingPreferences.getHomeProductCache()));
            tapRow(list, 1);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // A category cached before launch still shows its 1 product after the empty answer has
            // overwritten the cache.
            SettingPreferences.setHomeProductCache("[{\"id\":\"9\",\"productList\":[{\"id\":\"91\"}]}]");
            RecyclerView cached = home();
            idleUntil(() -> "[]".equals(SettingPreferences.getHomeProductCache()));
            assertEquals(1, products(cached));
        } finally {
            server.data().put("categories", saved);
        }
    }
}
