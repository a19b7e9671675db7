/*
 * Covers MainTabsActivity and its product fragments. The tests switch tabs, register the device
 * token once, run the home screen's two parallel loads, open sub-category and product pages with
 * paging, and check InteractiveScrollView's edge callbacks. Helpers build JSON fixtures and seed
 * SharedMemory so the home screen skips its loads (tabs(true)). Others swap a fragment with a
 * categoryId argument into frame_container, or force a layout so RecyclerView rows exist. Two
 * tests install a path-based Dispatcher instead of queued replies. The home screen sends two
 * requests whose arrival order the tests do not fix.
 */
package com.cyvono.skyline.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.androidnetworking.common.ANRequest;
import com.cyvono.skyline.AppTest;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.components.InteractiveScrollView;
import com.cyvono.skyline.activities.products.CategoriesFragment;
import com.cyvono.skyline.activities.products.HomeFragment;
import com.cyvono.skyline.activities.products.ProductDetailsActivity;
import com.cyvono.skyline.activities.products.ProductsFragment;
import com.cyvono.skyline.models.Category;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.utils.SharedMemory;
import com.cyvono.skyline.utils.ShoppingCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tabs and device token, home lists and taps, sub-categories, paged products, InteractiveScrollView. */
public class TabsTest extends AppTest {
    /**
     * A banner with category 0.
     */
    private static final String BANNER = "{banner_id:1, category_id:0, title_ar:'ع', title_en:'B', image:'b.png'}";

    /**
     * Product JSON with the given id, the title "P" followed by the id, category 4, price 10 and
     * discount 0.1.
     */
    private static String product(int id) {
        return "{product_id:" + id + ", category_id:4, title_ar:'ع', title_en:'P" + id + "', content_ar:'', content_en:'',"
                + " icon:'p.png', icon2:'', price:10, discount:0.1, featured:0, shots:[]}";
    }

    /**
     * A JSON array of count products with consecutive ids. For example, products(21, 12) holds ids
     * 21 to 32.
     */
    private static String products(int from, int count) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            list.append(i > 0 ? "," : "").append(product(from + i));
        }
        return list.append("]").toString();
    }

    /**
     * The type decides what a tap opens. Type 1 opens a CategoriesFragment and type 2 a
     * ProductsFragment, as the home test checks.
     */
    private static String category(int id, int type) {
        return "{category_id:" + id + ", title_ar:'ع', title_en:'C" + id + "', desc_ar:'', desc_en:'', icon:'c.png',"
                + " type:" + type + ", order:1, active:1, parent_id:0}";
    }

    /**
     * Rewrites the lenient fixture text as strict JSON for the dispatcher's response bodies.
     */
    private static String json(String text) throws Exception {
        return new JSONObject(text).toString();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /**
     * An empty list under every home key lets the home fragment appear without loading anything.
     */
    private static void cacheHome() {
        for (String key : new String[] {"all-products", "banners", "categories", "recent_products", "featured_products", "sale_products"}) {
            SharedMemory.set(key, new ArrayList<>());
        }
    }

    /**
     * The saved-token flag stops the device registration from running. cached decides whether the
     * home screen loads from the server.
     */
    private static MainTabsActivity tabs(boolean cached) {
        prefs().edit().putBoolean("device_token_saved", true).commit();
        if (cached) {
            cacheHome();
        }
        return Robolectric.buildActivity(MainTabsActivity.class).setup().get();
    }

    /**
     * Runs the pending main-looper work, including fragment commits, before reading what
     * frame_container holds.
     */
    private static Fragment shown(MainTabsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * The commit goes onto no back stack. shown() idles, so the fragment's view exists when it is
     * returned.
     */
    private static Fragment open(MainTabsActivity activity, Fragment fragment, int categoryId) {
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        return shown(activity);
    }

    /**
     * Pagers, grids and RecyclerViews report their sizes through different adapter types.
     */
    private static int count(View view, int id) {
        View list = view.findViewById(id);
        if (list instanceof ViewPager) {
            return ((ViewPager) list).getAdapter().getCount();
        }
        return list instanceof GridView ? ((GridView) list).getAdapter().getCount() : ((RecyclerView) list).getAdapter().getItemCount();
    }

    private static int exact(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * Measures and lays out the whole window at its current size, so lists that have changed since
     * the last pass bind their rows.
     */
    private static void relayout(View view) {
        View root = view.getRootView();
        int width = root.getWidth();
        int height = root.getHeight();
        root.measure(exact(width), exact(height));
        root.layout(0, 0, width, height);
    }

    private static View row(View view, int id, int position) {
        relayout(view);
        return ((RecyclerView) view.findViewById(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The last started intent must open details for this id, and the product must be cached under
     * product-details-<id>.
     */
    private static void assertDetails(int productId) throws Exception {
        Intent intent = started();
        assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(productId, intent.getIntExtra("productId", 0));
        assertEquals(productId, ((Product) SharedMemory.get("product-details-" + productId)).getProductId());
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        // These replies serve the favorite and offers tabs, the only tabs here that load; home is
        // seeded.
        reply("{status:1, products:[]}");
        reply("{status:1, offers:[]}");
        MainTabsActivity activity = tabs(true);
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        int[] items = {R.id.nav_favorite, R.id.nav_company, R.id.nav_offers, R.id.nav_settings, R.id.nav_home};
        Class<?>[] fragments = {FavoriteFragment.class, CompanyFragment.class, OffersFragment.class, SettingsFragment.class, HomeFragment.class};
        Fragment before = shown(activity);
        assertEquals(HomeFragment.class, before.getClass());
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            Fragment now = shown(activity);
            assertEquals(fragments[i], now.getClass());
            // Every switch, including the return to home, must create a new fragment instance.
            assertNotSame(before, now);
            before = now;
        }
    }

    @Test
    public void deviceTokenIsSentOnce() throws Exception {
        // A stored token without the saved flag triggers registration at startup.
        prefs().edit().putString("device_token", "tok").commit();
        cacheHome();
        // A status of 0 leaves the flag false, so the next start tries again.
        reply("{status:0}");
        Robolectric.buildActivity(MainTabsActivity.class).setup();
        answered();
        assertFalse(prefs().getBoolean("device_token_saved", false));

        reply("{status:1}");
        Robolectric.buildActivity(MainTabsActivity.class).setup();
        RecordedRequest register = request();
        // A status of 1 sets the flag once the reply has been handled.
        await(() -> prefs().getBoolean("device_token_saved", false));

        assertEquals("/api/register-android-device", register.getPath());
        assertEquals("tok", form(register).get("token"));
        assertEquals("7", register.getHeader("user-id"));

        Robolectric.buildActivity(MainTabsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // On the third start the flag is already set, so no request may arrive within 300 ms.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void homeLoadsItsListsAndOpensCategoriesAndProducts() throws Exception {
        // Maps each path to its body. The dispatcher answers every request from this map, so the
        // order of requests does not matter.
        Map<String, String> replies = new HashMap<>();
        replies.put("/api/fetch-all-products", json("{status:1, products:" + products(1, 1) + "}"));
        replies.put("/api/home", json("{status:1, banners:[" + BANNER + "," + BANNER + "], categories:[" + category(3, 1) + ","
                + category(4, 2) + "], recent_products:" + products(11, 1) + ", featured_products:" + products(12, 2)
                + ", sale_products:" + products(14, 3) + "}"));
        replies.put("/api/category", json("{status:1, banners:[], childs:[]}"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(replies.get(request.getPath()));
            }
        });
        MainTabsActivity activity = tabs(false);
        Set<String> paths = new HashSet<>();
        // The first two requests are the all-products and home loads. Each carries the id, key and
        // language headers.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = request();
            paths.add(request.getPath());
            assertEquals("7", request.getHeader("user-id"));
            assertEquals("k7", request.getHeader("user-key"));
            assertEquals("en", request.getHeader("user-lang"));
        }
        assertTrue(paths.contains("/api/fetch-all-products") && paths.contains("/api/home"));
        View home = shown(activity).getView();
        // Waits for both replies: all-products has been stored, and the slides pager has an
        // adapter.
        await(() -> SharedMemory.get("all-products") != null && ((ViewPager) home.findViewById(R.id.slidesView)).getAdapter() != null);

        assertEquals(2, count(home, R.id.slidesView));
        assertEquals(2, count(home, R.id.categories_view));
        assertEquals(1, count(home, R.id.recent_products_recycler_view));
        assertEquals(2, count(home, R.id.featured_products_recycler_view));
        assertEquals(3, count(home, R.id.sale_products_recycler_view));
        // The featured list is products(12, 2), with ids 12 and 13, so row 1 opens product 13.
        row(home, R.id.featured_products_recycler_view, 1).performClick();
        assertDetails(13);

        // Category 3 has type 1 and opens a CategoriesFragment; category 4 has type 2 and opens a
        // ProductsFragment. The categoryId is therefore type + 2, and each pass pops back to home.
        for (int type = 1; type <= 2; type++) {
            GridView grid = shown(activity).getView().findViewById(R.id.categories_view);
            grid.performItemClick(null, type - 1, type - 1);
            Fragment fragment = shown(activity);
            assertEquals(type == 1 ? CategoriesFragment.class : ProductsFragment.class, fragment.getClass());
            assertEquals(type + 2, fragment.getArguments().getInt("categoryId"));
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void homeLoadsAgainWhenOnlyAllProductsCameBack() throws Exception {
        // The dispatcher holds the first home reply on the latch. The tab switch therefore starts
        // a second home request while the first is still open.
        CountDownLatch firstHome = new CountDownLatch(1);
        AtomicInteger homes = new AtomicInteger();
        String all = json("{status:1, products:[]}");
        String home = json("{status:1, banners:[" + BANNER + "], categories:[], recent_products:[], featured_products:[], sale_products:[]}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().equals("/api/fetch-all-products")) {
                    return new MockResponse().setBody(all);
                }
                if (homes.incrementAndGet() == 1) {
                    firstHome.await(5, TimeUnit.SECONDS);
                }
                return new MockResponse().setBody(home);
            }
        });
        MainTabsActivity activity = tabs(false);
        // At this point all-products has come back while home has not.
        await(() -> SharedMemory.get("all-products") != null);
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.nav_company);
        shown(activity);
        nav.setSelectedItemId(R.id.nav_home);
        View view = shown(activity).getView();
        // The second home request has arrived. Releasing the latch then lets the first one finish
        // as well.
        await(() -> homes.get() == 2);
        firstHome.countDown();
        // ANRequest's EXECUTOR is read by reflection to wait until no network task is running, so
        // both replies are handled before counting.
        ThreadPoolExecutor network = (ThreadPoolExecutor) field(ANRequest.class, "EXECUTOR");
        await(() -> network.getActiveCount() == 0 && ((ViewPager) view.findViewById(R.id.slidesView)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Even with two home replies, the slides show the single banner exactly once.
        assertEquals(1, count(view, R.id.slidesView));
    }

    @Test
    public void productPagesFollowTheLoadedList() throws Exception {
        MainTabsActivity activity = tabs(true);
        // A status of 0 on a category page must still hide the progress bar.
        reply("{status:0, banners:[], childs:[]}");
        View view = open(activity, new ProductsFragment(), 4).getView();
        answered();
        assertEquals(View.GONE, view.findViewById(R.id.progress_bar).getVisibility());

        // The first page holds 12 products, ids 21 to 32.
        reply("{status:1, banners:[], childs:" + products(21, 12) + "}");
        view = open(activity, new ProductsFragment(), 4).getView();
        answered();
        InteractiveScrollView.InteractiveScrollListener scroll = ((InteractiveScrollView) view.findViewById(R.id.scroll_view)).getListener();
        // A connection dropped on the next page must also hide the progress bar.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        scroll.onBottomReached();
        answered();
        assertEquals(View.GONE, view.findViewById(R.id.progress_bar).getVisibility());
        // The retry after the failure still asks for index 12, the number of products already
        // shown.
        reply("{status:1, banners:[], childs:" + products(33, 2) + "}");
        scroll.onBottomReached();
        assertEquals("{category_id=4, index=12}", form(answered()).toString());

        // The new fragment for the same category starts from the 14 products, 12 + 2, cached under
        // products-4. Its next page therefore asks for index 14.
        reply("{status:1, banners:[], childs:[]}");
        view = open(activity, new ProductsFragment(), 4).getView();
        assertEquals(14, count(view, R.id.products_view));
        ((InteractiveScrollView) view.findViewById(R.id.scroll_view)).getListener().onBottomReached();
        assertEquals("{category_id=4, index=14}", form(answered()).toString());
    }

    @Test
    public void categoriesShowTheChilds() throws Exception {
        // Category 5 has the children 8 and 9, and the grid keeps their order, with C9 at position
        // 1.
        reply("{status:1, banners:[" + BANNER + "], childs:[" + category(8, 2) + "," + category(9, 1) + "]}");
        View view = open(tabs(true), new CategoriesFragment(), 5).getView();
        RecordedRequest request = answered();

        assertEquals("/api/category", request.getPath());
        Map<String, String> fields = form(request);
        assertEquals("5", fields.get("category_id"));
        assertEquals("0", fields.get("index"));
        assertEquals("7", request.getHeader("user-id"));
        assertEquals(2, count(view, R.id.categories_view));
        assertEquals("C9", ((Category) ((GridView) view.findViewById(R.id.categories_view)).getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void productsPageAddToCartAndOpenDetails() throws Exception {
        reply("{status:1, banners:[" + BANNER + "], childs:" + products(21, 12) + "}");
        View view = open(tabs(true), new ProductsFragment(), 4).getView();
        RecordedRequest first = answered();
        assertEquals("/api/category", first.getPath());
        assertEquals("{category_id=4, index=0}", form(first).toString());
        assertEquals(12, count(view, R.id.products_view));

        // The add button on row 0 puts product 21 in the cart with quantity 1 and its icon.
        row(view, R.id.products_view, 0).findViewById(R.id.product_item_add_button).performClick();
        assertEquals(21, ShoppingCart.getCartItems().get(0).getProductId());
        assertEquals("p.png", ShoppingCart.getCartItems().get(0).getIcon());
        assertEquals(1, ShoppingCart.getTotalItems());

        // Row 2 holds product 23.
        row(view, R.id.products_view, 2).performClick();
        assertDetails(23);

        reply("{status:1, banners:[], childs:" + products(33, 2) + "}");
        relayout(view);
        // Scrolling far past the end fires the bottom callback, which loads index 12. The two new
        // products bring the count to 14, with id 34 at position 13 of the cached products-4.
        view.findViewById(R.id.scroll_view).scrollTo(0, 100000);
        RecordedRequest next = answered();
        assertEquals("{category_id=4, index=12}", form(next).toString());
        assertEquals(14, count(view, R.id.products_view));
        assertEquals(34, ((Product) ((List<?>) SharedMemory.get("products-4")).get(13)).getProductId());
    }

    @Test
    public void scrollViewReportsBottomAndTop() {
        // A child 1000 tall inside a view 300 high gives a scroll range of 0 to 700.
        InteractiveScrollView scroll = new InteractiveScrollView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        child.setMinimumHeight(1000);
        scroll.addView(child);
        scroll.measure(exact(100), exact(300));
        scroll.layout(0, 0, 100, 300);
        List<String> events = new ArrayList<>();
        scroll.setListener(new InteractiveScrollView.InteractiveScrollListener() {
            public void onBottomReached() {
                events.add("bottom");
            }

            public void onTopReached() {
                events.add("top");
            }
        });
        // 699 is one short of the bottom, so no event fires.
        scroll.scrollTo(0, 699);
        assertEquals(0, events.size());
        // 700 reaches the bottom and reports it.
        scroll.scrollTo(0, 700);
        assertEquals("[bottom]", events.toString());
        // Scrolling back to 0 reports the top.
        scroll.scrollTo(0, 0);
        assertEquals("[bottom, top]", events.toString());
    }
}
