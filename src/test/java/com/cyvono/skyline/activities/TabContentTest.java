/*
 * Drives the favorites, company, offers and settings tabs of MainTabsActivity. tab() seeds the
 * home cache and the saved-token flag, selects a tab and returns that tab's list. Because of that
 * seeding, only the selected tab's own requests reach the mock server. row() lays a list out by
 * hand so its view holders exist, and text() reads a TextView inside one row. The activity field
 * holds the screen built by the most recent tab() call.
 */
package com.cyvono.skyline.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvono.skyline.AppTest;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.account.AboutActivity;
import com.cyvono.skyline.activities.account.LangSelectActivity;
import com.cyvono.skyline.activities.account.OrdersActivity;
import com.cyvono.skyline.activities.account.TermsActivity;
import com.cyvono.skyline.activities.account.UpdateProfileActivity;
import com.cyvono.skyline.activities.products.ProductDetailsActivity;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.utils.SharedMemory;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Favorite, company, offers and settings tabs. */
public class TabContentTest extends AppTest {
    private MainTabsActivity activity;

    private static String product(int id, String title) {
        return "{product_id:" + id + ", category_id:2, title_ar:'ع', title_en:'" + title + "', content_ar:'', content_en:'',"
                + " icon:'p.png', icon2:'', price:10, discount:0, featured:0, shots:[]}";
    }

    /**
     * The flag and the empty home lists are set before the activity starts. idle() then runs the
     * fragment change that the navigation selection queued.
     */
    private RecyclerView tab(int navId, int listId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit()
                .putBoolean("device_token_saved", true).commit();
        for (String key : new String[] {"all-products", "banners", "categories", "recent_products", "featured_products", "sale_products"}) {
            SharedMemory.set(key, new ArrayList<>());
        }
        activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(navId);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(listId);
    }

    /**
     * A measure pass and a layout of 1000 by 5000 make the RecyclerView bind its rows. Without
     * them, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(i);
    }

    private static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void favoritesListOpenAndRemove() throws Exception {
        reply("{status:1, products:[" + product(3, "Lamp") + "," + product(4, "Desk") + "]}");
        RecyclerView list = tab(R.id.nav_favorite, R.id.favorite_recycler_view);
        RecordedRequest load = request();
        assertEquals("/api/favorite-products", load.getPath());
        // The first page is requested with index 0, as the signed-in user.
        assertEquals("0", form(load).get("index"));
        assertEquals("k7", load.getHeader("user-key"));
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Desk", text(list, 1, R.id.fav_product_title));

        // Tapping row 1 opens details for id 4. It also caches the product under
        // product-details-4.
        row(list, 1).itemView.performClick();
        Intent details = started();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("productId", 0));
        assertEquals(4, ((Product) SharedMemory.get("product-details-4")).getProductId());

        // Two replies are queued: one for the remove and one for the reload the tab makes after
        // it.
        reply("{status:1}");
        reply("{status:1, products:[" + product(3, "Lamp") + "]}");
        row(list, 1).itemView.findViewById(R.id.fav_product_remove_button).performClick();
        RecordedRequest remove = request();
        assertEquals("/api/favorite-remove", remove.getPath());
        assertEquals("4", form(remove).get("product_id"));
        assertEquals("7", remove.getHeader("user-id"));
        // Three requests in all: the first load, the remove and the reload. After them the list
        // shrinks to Lamp.
        await(() -> server.getRequestCount() == 3 && list.getAdapter().getItemCount() == 1);
        assertEquals("/api/favorite-products", request().getPath());
        assertEquals("Lamp", text(list, 0, R.id.fav_product_title));

        // Removes the last favorite and leaves the tab at once. Both requests still complete, and
        // the cached favorite_products list ends up empty.
        reply("{status:1}");
        reply("{status:1, products:[]}");
        row(list, 0).itemView.findViewById(R.id.fav_product_remove_button).performClick();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_company);
        activity.getSupportFragmentManager().executePendingTransactions();
        answered();
        assertEquals("/api/favorite-products", answered().getPath());
        assertEquals(0, ((ArrayList<?>) SharedMemory.get("favorite_products")).size());
    }

    @Test
    public void companyRowsStartTheirLinks() throws Exception {
        RecyclerView list = tab(R.id.nav_company, R.id.company_items_recycler_view);
        // The expected data of the six rows, in row order.
        String[] links = {"tel:+15555550100", "https://www.facebook.com/sample.store", "https://www.snapchat.com/add/sample.store",
                "https://www.youtube.com/user/samplestore", "https://www.instagram.com/sample.store",
                "market://details?id=com.cyvono.skyline"};
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            row(list, i).itemView.performClick();
            Intent intent = started();
            // Row 0 starts a call, and every other row starts a view intent.
            assertEquals(i == 0 ? Intent.ACTION_CALL : Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
    }

    @Test
    public void offersListAndOpenTheProduct() throws Exception {
        // The offer wraps product 9, so tapping the offer opens that product's details.
        reply("{status:1, offers:[{offer_id:1, title_ar:'ع', title_en:'Half price', image:'o.png', product:" + product(9, "Chair") + "}]}");
        RecyclerView list = tab(R.id.nav_offers, R.id.offers_recycler_view);
        RecordedRequest offers = request();
        assertEquals("/api/offers", offers.getPath());
        assertEquals("0", form(offers).get("index"));
        assertEquals("7", offers.getHeader("user-id"));
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Half price", text(list, 0, R.id.offer_item_title));

        row(list, 0).itemView.performClick();
        Intent details = started();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(9, details.getIntExtra("productId", 0));
        assertEquals("Chair", ((Product) SharedMemory.get("product-details-9")).getTitle());
    }

    @Test
    public void settingsShowNameAndOpenScreens() throws Exception {
        RecyclerView list = tab(R.id.nav_settings, R.id.setting_items_recycler_view);
        // The header shows the name of the signed-in user.
        assertEquals("Sara", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        // Eight rows. A null entry marks a row whose tap starts no activity.
        Class<?>[] screens = {UpdateProfileActivity.class, LangSelectActivity.class, null, null, OrdersActivity.class,
                TermsActivity.class, AboutActivity.class, null};
        for (int i = 0; i < screens.length; i++) {
            row(list, i).itemView.performClick();
            if (screens[i] == null) {
                assertNull(started());
            } else {
                assertSame(screens[i], startedClass());
            }
        }
        // None of the settings rows reaches the server.
        assertEquals(0, server.getRequestCount());
    }
}
