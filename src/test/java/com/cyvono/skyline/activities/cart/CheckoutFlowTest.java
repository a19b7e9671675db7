/*
 * Walks the checkout path: cart, delivery type, then either phone with confirm code or the address
 * form, then the checkout screen and its status page. Every test starts from the two-item cart
 * that fillCart adds. Screens are driven by clicking buttons and RecyclerView rows, with row
 * forcing a layout so rows can be found. Server steps call reply first, then thenStarted returns
 * the recorded request once the next activity has started. Intents taken from one screen are
 * passed to open to build the next, so a test can chain several screens.
 */
package com.cyvono.skyline.activities.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.cyvono.skyline.AppTest;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.MainTabsActivity;
import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Order;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.utils.SharedMemory;
import com.cyvono.skyline.utils.ShoppingCart;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Cart, delivery type, phone and address steps, checkout and its status screen. */
public class CheckoutFlowTest extends AppTest {

    @Before
    public void fillCart() {
        // Tea is id 5, price 10 with 0.2 that brings its unit price to 8 (the checkout row shows 2
        // X 8.0), quantity 2; Mug is id 9 at 4, quantity 1. That gives 3 items and a subtotal of
        // 2×8 + 1×4 = 20.0.
        ShoppingCart.addItem(new CartItem(5, "Tea", "t.png", 10, 0.2, 2));
        ShoppingCart.addItem(new CartItem(9, "Mug", "m.png", 4, 0, 1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper so posted adapter updates run, then measures at a fixed 1000px width
     * with unbounded height and lays out at the measured height so all rows get bound; otherwise
     * findViewHolderForAdapterPosition returns null.
     */
    private static View row(Activity activity, int recycler, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The request is read first, then the wait uses peek, which leaves the started Intent in place
     * so a later started() or startedClass() can still take it.
     */
    private RecordedRequest thenStarted() throws Exception {
        RecordedRequest request = request();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return request;
    }

    /**
     * Clicking the first payment option row is what places the order, so the reply must be set up
     * before the click.
     */
    private RecordedRequest payCash(CheckoutActivity activity, String reply) throws Exception {
        reply(reply);
        row(activity, R.id.checkout_payment_options_recycler, 0).performClick();
        return thenStarted();
    }

    @Test
    public void cartStepperAndRemoveUpdateTotalsThenCheckout() throws Exception {
        CartActivity activity = open(CartActivity.class, null);
        // 3 is the sum of quantities (2 + 1), not the number of rows.
        assertEquals("3 items selected ", text(activity, R.id.cart_total_items_text));
        assertEquals("Sub Total : 20.0 JOD ", text(activity, R.id.cart_total_price_text));

        // Mug goes from 1 to 2: 4 items and 2×8 + 2×4 = 24.0.
        row(activity, R.id.cart_items_recycler, 1).findViewById(R.id.stepper_view_plus).performClick();
        assertEquals(2, ShoppingCart.getCartItems().get(1).getQuantity());
        assertEquals("4 items selected ", text(activity, R.id.cart_total_items_text));
        assertEquals("Sub Total : 24.0 JOD ", text(activity, R.id.cart_total_price_text));

        // Removing Tea leaves only Mug at quantity 2: 2 items, 2×4 = 8.0, and the adapter shrinks
        // to one row.
        row(activity, R.id.cart_items_recycler, 0).findViewById(R.id.cart_item_remove).performClick();
        assertEquals(1, ShoppingCart.getCartItems().size());
        assertEquals(9, ShoppingCart.getCartItems().get(0).getProductId());
        assertEquals("2 items selected ", text(activity, R.id.cart_total_items_text));
        assertEquals("Sub Total : 8.0 JOD ", text(activity, R.id.cart_total_price_text));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.cart_items_recycler)).getAdapter().getItemCount());

        activity.findViewById(R.id.cart_checkout_button).performClick();
        assertEquals(CheckoutDeliveryTypeActivity.class, startedClass());
    }

    @Test
    public void deliveryTypeRowsOpenPhoneOrAddress() throws Exception {
        CheckoutDeliveryTypeActivity activity = open(CheckoutDeliveryTypeActivity.class, null);
        // startedClass is read after each click, so each row's target is checked on its own.
        row(activity, R.id.checkout_delivery_recycler_view, 0).performClick();
        assertEquals(CheckoutDeliveryPhoneActivity.class, startedClass());
        row(activity, R.id.checkout_delivery_recycler_view, 1).performClick();
        assertEquals(CheckoutDeliveryAddressActivity.class, startedClass());
    }

    @Test
    public void phoneAndCodeLeadToCheckoutWhichSendsThePhone() throws Exception {
        CheckoutDeliveryPhoneActivity phone = open(CheckoutDeliveryPhoneActivity.class, null);
        FormEditText number = phone.findViewById(R.id.checkbox_phone_input);
        // Submitting with an empty number must flag the field and send nothing.
        phone.findViewById(R.id.checkbox_phone_submit_button).performClick();
        assertNotNull(number.getError());
        assertEquals(0, server.getRequestCount());

        reply("{status:1}");
        number.setText("0791112222");
        phone.findViewById(R.id.checkbox_phone_submit_button).performClick();
        RecordedRequest update = thenStarted();
        assertEquals("/api/update-user-info", update.getPath());
        assertEquals("7", update.getHeader("user-id"));
        // The phone number goes out in the form field named code.
        assertEquals("0791112222", form(update).get("code"));
        Intent toConfirm = started();
        assertEquals(CheckoutDeliveryConfirmPhoneActivity.class.getName(), toConfirm.getComponent().getClassName());

        CheckoutDeliveryConfirmPhoneActivity confirm = open(CheckoutDeliveryConfirmPhoneActivity.class, toConfirm);
        assertEquals("0791112222", text(confirm, R.id.checkout_confirm_phone_text));
        FormEditText code = confirm.findViewById(R.id.checkout_confirm_code_input);
        confirm.findViewById(R.id.checkout_confirm_submit_button).performClick();
        assertNotNull(code.getError());
        // A null started() shows the empty code opened no screen.
        assertNull(started());

        reply("{status:1, user:{user_id:7, key:'k7', name:'Nour', phone:'0791112222', email:'n@x.io', icon:''}}");
        code.setText("4321");
        confirm.findViewById(R.id.checkout_confirm_submit_button).performClick();
        // The entered code is sent in the same code field, and the reply's user replaces the
        // stored one.
        assertEquals("4321", form(thenStarted()).get("code"));
        assertEquals("Nour", ((User) SharedMemory.get("user")).getName());
        Intent toCheckout = started();
        assertEquals(CheckoutActivity.class.getName(), toCheckout.getComponent().getClassName());
        // The confirmed phone rides along as the phone extra, and the order placed below sends it
        // back as the phone field.
        assertEquals("0791112222", toCheckout.getStringExtra("phone"));

        assertEquals("0791112222", form(payCash(open(CheckoutActivity.class, toCheckout), "{status:1, tnx_id:'T1'}")).get("phone"));
    }

    @Test
    public void addressNeedsPhoneCityAndAreaThenOpensCheckout() throws Exception {
        CheckoutDeliveryAddressActivity activity = open(CheckoutDeliveryAddressActivity.class, null);
        int[] required = {R.id.checkbox_address_phone_input, R.id.checkbox_address_city_input, R.id.checkbox_address_area_input};
        String[] values = {"0793334444", "Amman", "Abdoun"};
        // Each pass blanks one of the three required fields and fills the other two, expecting an
        // error on the blank one and no screen opened.
        for (int empty = 0; empty < 3; empty++) {
            for (int i = 0; i < 3; i++) {
                ((FormEditText) activity.findViewById(required[i])).setText(i == empty ? "" : values[i]);
            }
            activity.findViewById(R.id.checkbox_address_submit_button).performClick();
            assertNotNull(((FormEditText) activity.findViewById(required[empty])).getError());
            assertNull(started());
        }

        ((FormEditText) activity.findViewById(R.id.checkbox_address_area_input)).setText("Abdoun");
        ((FormEditText) activity.findViewById(R.id.checkbox_address_street_input)).setText("Main St");
        // After the loop the area is the blank field; refilling it makes the form pass, and
        // street, which is not among the three checked fields, is filled too.
        activity.findViewById(R.id.checkbox_address_submit_button).performClick();
        assertEquals(CheckoutActivity.class, startedClass());
        // The built order is handed over through SharedMemory under current-order.
        Order order = (Order) SharedMemory.get("current-order");
        assertEquals("0793334444", order.getPhone());
        assertEquals("Amman", order.getCity());
        assertEquals("Abdoun", order.getArea());
        assertEquals("Main St", order.getStreet());
        // The name is not on this form; it comes from the stored user.
        assertEquals("Sara", order.getName());
    }

    @Test
    public void checkoutChecksPromoPlacesCashOrderAndShowsStatus() throws Exception {
        CheckoutActivity activity = open(CheckoutActivity.class, null);
        assertEquals("3 items selected ", text(activity, R.id.checkout_total_items_text));
        assertEquals("Sub Total : 20.0 JOD ", text(activity, R.id.checkout_total_price_text));
        View line = row(activity, R.id.checkout_items_recycler, 0);
        assertEquals("1. Tea", ((TextView) line.findViewById(R.id.checkout_item_title)).getText().toString());
        // Each line shows a 1-based index with the title, then quantity and discounted unit price,
        // 2 X 8.0 for Tea.
        assertEquals("2 X 8.0", ((TextView) line.findViewById(R.id.checkout_item_quantity_price)).getText().toString());

        reply("{status:1, code_exist:false}");
        EditText promo = activity.findViewById(R.id.checkout_promo_code);
        promo.setText("NOPE");
        // The promo check fires on the keyboard done action, not on a button.
        promo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecordedRequest check = request();
        // The alert appears only after the reply is handled, so the test waits for it before
        // reading it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("/api/check-promo", check.getPath());
        assertEquals("NOPE", form(check).get("code"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Promo code expired or not exist", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();

        RecordedRequest order = payCash(activity, "{status:1, tnx_id:'T9'}");
        Map<String, String> fields = form(order);
        assertEquals("/api/place-order-new", order.getPath());
        assertEquals("7", order.getHeader("user-id"));
        // product_list is a JSON array of id and quantity in cart order, with no prices.
        assertEquals("[{\"product_id\":5,\"quantity\":2},{\"product_id\":9,\"quantity\":1}]", fields.get("product_list"));
        // The code reported as not existing is still sent as coupon_code.
        assertEquals("NOPE", fields.get("coupon_code"));
        assertEquals("Sara", fields.get("name"));
        Intent status = started();
        assertEquals(CheckoutStatusActivity.class.getName(), status.getComponent().getClassName());
        assertTrue(status.getBooleanExtra("status", false));
        assertEquals("T9", status.getStringExtra("tnxId"));
        // A successful order empties the cart.
        assertTrue(ShoppingCart.getCartItems().isEmpty());

        CheckoutStatusActivity done = open(CheckoutStatusActivity.class, status);
        assertEquals("Thank you", text(done, R.id.checkout_status_title));
        done.findViewById(R.id.checkout_status_continue_shopping).performClick();
        assertEquals(MainTabsActivity.class, startedClass());
    }

    @Test
    public void refusedOrderShowsFailureAndKeepsTheCart() throws Exception {
        // A reply with status 0 gives a false status extra, leaves both items in the cart, and
        // shows the failure title.
        assertEquals("/api/place-order-new", payCash(open(CheckoutActivity.class, null), "{status:0}").getPath());
        Intent status = started();
        assertFalse(status.getBooleanExtra("status", true));
        assertEquals(2, ShoppingCart.getCartItems().size());
        assertEquals("Opps something went wrong", text(open(CheckoutStatusActivity.class, status), R.id.checkout_status_title));
    }

    @Test
    public void locationFixGoesIntoTheOrder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CheckoutActivity activity = open(CheckoutActivity.class, null);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The listener registered with the LocationManager must be the activity's own
        // mLocationListener field.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(field(activity, "mLocationListener")));

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.95);
        fix.setLongitude(35.91);
        // The fix is delivered to the registered listener; idling the looper lets any posted
        // delivery run before the order is placed.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> fields = form(payCash(activity, "{status:1, tnx_id:'T2'}"));
        // The coordinates are sent as their decimal strings.
        assertEquals("31.95", fields.get("latitude"));
        assertEquals("35.91", fields.get("longitude"));
    }

    @Test
    public void closedCheckoutsLeaveNoLocationListener() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Destroying the first checkout must unregister its listener, so after opening a second
        // one exactly one listener remains.
        Robolectric.buildActivity(CheckoutActivity.class).setup().destroy();
        CheckoutActivity second = open(CheckoutActivity.class, null);
        LocationManager manager = (LocationManager) second.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }
}
