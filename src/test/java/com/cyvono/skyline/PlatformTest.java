/*
 * Exercises parts of the app that the screen-flow tests leave alone: the push service storing its
 * token and posting a notification, the filter screens with no data, the back and cart buttons of
 * the app bars, custom views built directly in code, two WebServices calls that no screen
 * triggers, and the bottom-navigation shift-mode helpers. Each test builds its activities or
 * services through Robolectric and reads the outcome from shadows, shared preferences or the
 * requests recorded by the mock server. Before the tabs screen is opened, every home list is
 * seeded in SharedMemory and the device token is marked as saved. The zero request count at the
 * end of the app-bar test shows that this keeps the screen off the network.
 */
package com.cyvono.skyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyvono.skyline.activities.MainTabsActivity;
import com.cyvono.skyline.activities.cart.CartActivity;
import com.cyvono.skyline.activities.products.FilterOptionsActivity;
import com.cyvono.skyline.activities.products.FiltersActivity;
import com.cyvono.skyline.activities.products.HomeFragment;
import com.cyvono.skyline.activities.products.ProductDescActivity;
import com.cyvono.skyline.activities.products.ProductDetailsActivity;
import com.cyvono.skyline.activities.products.ProductsFragment;
import com.cyvono.skyline.components.CustomStyleAppBar;
import com.cyvono.skyline.components.SearchStyleAppBar;
import com.cyvono.skyline.components.SimpleTableCell;
import com.cyvono.skyline.components.StepperView;
import com.cyvono.skyline.components.TransparentStyleAppBar;
import com.cyvono.skyline.helpers.BottomNavigationViewHelper;
import com.cyvono.skyline.models.OrderItem;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.notification.MyFirebaseMessagingService;
import com.cyvono.skyline.utils.SharedMemory;
import com.google.firebase.messaging.RemoteMessage;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push, filter screens, app bars, and the calls no screen makes. */
public class PlatformTest extends AppTest {

    @Test
    public void pushStoresTheTokenAndShowsTheMessage() throws Exception {
        // The service is created without any Firebase connection, and onNewToken is called
        // directly in the way the platform calls it after a token refresh.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("tok-1");
        // The token must land under device_token in the UserInfo preferences. The tabs screen
        // reads the token from there when it registers the device.
        assertEquals("tok-1", service.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("device_token", null));

        Map<String, String> data = new HashMap<>();
        data.put("title", "Sale");
        data.put("message", "Half price today");
        // A RemoteMessage built from a bare data map has no notification payload. The title and
        // message keys of the map are therefore the only source for the text that is shown.
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow NotificationManager records each notify call. Exactly one notification must
        // appear, and its title and text must come from the data map.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Sale", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Half price today", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void filterScreensOpenOnEmptyLists() {
        // Neither activity is given extras. Each one must still build its list, with an adapter
        // that holds zero items, instead of failing. setup() runs create, start and resume.
        Activity filters = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        Activity options = Robolectric.buildActivity(FilterOptionsActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) filters.findViewById(R.id.filters_recycler_view)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) options.findViewById(R.id.options_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void appBarsGoBackAndOpenTheCart() throws Exception {
        // The productId extra is what the details screen opens on. The cart icon must start
        // CartActivity, and the back icon must finish the activity.
        Activity details = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("productId", 1)).setup().get();
        details.findViewById(R.id.actionbar_cart).performClick();
        assertEquals(CartActivity.class, startedClass());
        details.findViewById(R.id.actionbar_back).performClick();
        assertTrue(details.isFinishing());

        // The extra key is spelled exactly as the description screen reads it.
        Activity desc = Robolectric.buildActivity(ProductDescActivity.class,
                new Intent().putExtra("prodeuct-desc", "Leaf")).setup().get();
        desc.findViewById(R.id.actionbar_back).performClick();
        assertTrue(desc.isFinishing());

        // The saved-token flag and the empty home lists stop MainTabsActivity from registering the
        // device or loading the home screen over the network.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putBoolean("device_token_saved", true).commit();
        for (String key : new String[] {"all-products", "banners", "categories", "recent_products", "featured_products", "sale_products", "banners-5"}) {
            SharedMemory.set(key, new ArrayList<>());
        }
        // products-5 is the cached list for category 5. The ProductsFragment opened below shows
        // this one product without asking the server.
        SharedMemory.set("products-5", new ArrayList<>(Collections.singletonList(new Product())));
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        Fragment products = new ProductsFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", 5);
        products.setArguments(args);
        // Adding the transaction to the back stack gives the fragment's back button an entry to
        // pop. idle() runs the commit that is queued on the main looper.
        tabs.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, products).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The back button inside the fragment's bar pops the stack. This leaves no entries and
        // returns frame_container to HomeFragment.
        products.getView().findViewById(R.id.actionbar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getSupportFragmentManager().getBackStackEntryCount());
        Fragment home = tabs.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(home instanceof HomeFragment);
        // home_appbar is looked up first so that the cart icon found is the one in the home
        // fragment's own bar.
        home.getView().findViewById(R.id.home_appbar).findViewById(R.id.actionbar_cart).performClick();
        assertEquals(CartActivity.class, startedClass());
        // No request at all proves that every screen in this test was fed from the seeded cache.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void barsAndWidgetsBuiltInCodeHaveTheirViews() {
        // A started plain Activity gives the custom views a themed context to inflate in.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // Each bar built from code alone hides its cart icon by default.
        assertEquals(View.GONE, new CustomStyleAppBar(context).findViewById(R.id.actionbar_cart).getVisibility());
        assertEquals(View.GONE, new TransparentStyleAppBar(context).findViewById(R.id.actionbar_cart).getVisibility());
        assertEquals(View.GONE, new SearchStyleAppBar(context).findViewById(R.id.actionbar_cart).getVisibility());
        // Without attributes the cell title is empty. When the label attribute is passed through
        // an AttributeSet, the title shows that text.
        assertEquals("", ((TextView) new SimpleTableCell(context).findViewById(R.id.simple_table_cell_title)).getText().toString());
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.label, "Orders").build();
        SimpleTableCell cell = new SimpleTableCell(context, attrs, 0);
        assertEquals("Orders", ((TextView) cell.findViewById(R.id.simple_table_cell_title)).getText().toString());
        // Both constructors must wire the buttons in the same way. One minus followed by one plus
        // leaves the value at 2 for each of them.
        for (StepperView stepper : new StepperView[] {new StepperView(context), new StepperView(context, null, 0)}) {
            stepper.findViewById(R.id.stepper_view_minus).performClick();
            stepper.findViewById(R.id.stepper_view_plus).performClick();
            assertEquals(2, stepper.getValue());
        }
    }

    @Test
    public void feedbackAndOrderDetailsReachTheirListeners() throws Exception {
        // A one-element array lets the lambda write the status back. await then polls until the
        // listener has stored 1.
        final int[] status = {-1};
        reply("{status:1}");
        // The signed-in user's id 7 and key k7 must travel as headers. The ipAddress field goes
        // out as an empty string.
        WebServices.sendFeedback("s@x.io", "Hi", "Great shop", null, result -> status[0] = result);
        RecordedRequest feedback = request();
        Map<String, String> fields = form(feedback);
        assertEquals("/api/send-feedback", feedback.getPath());
        assertEquals("7", feedback.getHeader("user-id"));
        assertEquals("k7", feedback.getHeader("user-key"));
        assertEquals("s@x.io", fields.get("email"));
        assertEquals("Hi", fields.get("title"));
        assertEquals("Great shop", fields.get("message"));
        assertEquals("", fields.get("ipAddress"));
        await(() -> status[0] == 1);

        final List<OrderItem> items = new ArrayList<>();
        // The reply holds one order item. The listener receives that item already parsed into an
        // OrderItem.
        reply("{status:1, order_items:[{product_id:9, title_ar:'ع', title_en:'Tea', icon:'t.png', price:2.5, quantity:3}]}");
        // Order id 12 and index 24 are sent as the order_id and index form fields.
        WebServices.loadOrderDetails(12, 24, null, (result, orderItems) -> items.addAll(orderItems));
        RecordedRequest details = request();
        fields = form(details);
        assertEquals("/api/order-details", details.getPath());
        assertEquals("k7", details.getHeader("user-key"));
        assertEquals("12", fields.get("order_id"));
        assertEquals("24", fields.get("index"));
        await(() -> items.size() == 1);
        // The parsed item keeps the English title and the quantity of 3 from the reply. Both are
        // read by reflection through field().
        assertEquals("Tea", field(items.get(0), "title"));
        assertEquals(3, field(items.get(0), "quantity"));
    }

    @Test
    public void bottomNavigationHelpersTurnShiftingOff() throws Exception {
        // navigation() returns a view that is still shifting, so each helper is seen to turn the
        // mode off.
        BottomNavigationViewEx viewEx = navigation();
        BottomNavigationViewHelper.disableShiftMode(viewEx);
        assertFalse(shifting(viewEx));
        BottomNavigationViewEx view = navigation();
        BottomNavigationViewHelper.removeShiftMode(view);
        assertFalse(shifting(view));
    }

    /**
     * Builds a fresh view with the app's menu. The assert confirms that shifting is on before any
     * helper runs, so a later assertFalse is meaningful.
     */
    private BottomNavigationViewEx navigation() throws Exception {
        BottomNavigationViewEx view = new BottomNavigationViewEx(Robolectric.buildActivity(Activity.class).setup().get());
        view.inflateMenu(R.menu.bottom_navigation_menu);
        assertTrue(shifting(view));
        return view;
    }

    /**
     * Child 0 is the menu view, and its mShiftingMode field is read by reflection.
     */
    private boolean shifting(BottomNavigationViewEx view) throws Exception {
        return (Boolean) field(view.getChildAt(0), "mShiftingMode");
    }
}
