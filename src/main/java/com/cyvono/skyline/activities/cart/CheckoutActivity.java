/*
 * Final checkout screen: it lists the cart items with totals, takes an optional promo code, and
 * places the order when a payment option is tapped. The order is taken from SharedMemory under
 * "current-order", or built from the stored "user" when absent. It is then filled with the coupon
 * text, the cart items, an optional "phone" extra and the latest network location fix before it is
 * sent. Location updates run from onCreate to onDestroy and only feed lastLocation. For a cash
 * order the status screen opens with the server's result, and the cart is emptied only when that
 * result is positive.
 */
package com.cyvono.skyline.activities.cart;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.CheckoutItemsAdapter;
import com.cyvono.skyline.adapters.CheckoutOptionsAdapter;
import com.cyvono.skyline.components.ExpandableHeightRecyclerView;
import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Order;
import com.cyvono.skyline.models.PaymentOption;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.AlertUtil;
import com.cyvono.skyline.utils.SharedMemory;
import com.cyvono.skyline.utils.ShoppingCart;

import java.util.ArrayList;

public class CheckoutActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used again in onDestroy to remove the listener.
     */
    LocationManager mLocationManager;

    private Product product;
    private ArrayList<CartItem> cartItems;
    private String productKey;
    /**
     * Latest fix from the listener. It stays null until the first update arrives, and in that case
     * the order is sent without coordinates.
     */
    private Location lastLocation;

    /**
     * Records the latest fix, which goes into the order, and shows it briefly; registered in
     * onCreate when a location permission is granted, removed in onDestroy.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

            lastLocation = location;

            Toast.makeText(getBaseContext(),
                "Location changed: Lat: " + location.getLatitude() + " Lng: "
                        + location.getLongitude(),
                Toast.LENGTH_SHORT).show();

        }
        @Override
        public void onProviderDisabled(String provider){
        }
        @Override
        public void onProviderEnabled(String provider){

        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras){

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Updates are requested only when fine or coarse location is granted; with neither, the
        // empty branch skips them and lastLocation stays null. A minimum time and distance of 0
        // ask for every update the network provider delivers.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {} else {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
        }

        final TextView totalItemsText = findViewById(R.id.checkout_total_items_text);
        final TextView totalPriceText = findViewById(R.id.checkout_total_price_text);

        totalItemsText.setText(ShoppingCart.getTotalItems() + " items selected ");
        totalPriceText.setText("Sub Total : " + ShoppingCart.getTotalPrice() + " JOD ");

        ExpandableHeightRecyclerView itemsRecycler = findViewById(R.id.checkout_items_recycler);
        itemsRecycler.setExpanded(true);

        cartItems = ShoppingCart.getCartItems();
        // This list only displays the cart; quantities are not edited on this screen.
        itemsRecycler.setAdapter(new CheckoutItemsAdapter(this, cartItems));

        final EditText promoCodeText = findViewById(R.id.checkout_promo_code);
        promoCodeText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The promo check runs on the keyboard's search, done or send action, or on a
                // hardware Enter key-down.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Shift+Enter is not consumed, so the text field handles the key itself.
                    if (event != null && event.isShiftPressed()) {
                        return false;  // the user is entering a new line
                    } else {

                        checkPromoCode(promoCodeText.getText().toString());
                    }
                    return true;  // consume.
                }

                return false;
            }
        });

        ExpandableHeightRecyclerView paymentOptionsRecycler = findViewById(R.id.checkout_payment_options_recycler);
        paymentOptionsRecycler.setExpanded(true);

        // The switch in onClickOption dispatches on the adapter position (0, 1, 2 in the order
        // added here), not on the numeric id given to each PaymentOption.
        ArrayList<PaymentOption> options = new ArrayList<>();
        options.add(new PaymentOption(1, "Cash Payment", R.drawable.order_cash_ic));
        options.add(new PaymentOption(2, "Visa / Master Card", R.drawable.order_visa_ic));
        options.add(new PaymentOption(3, "PayPal", R.drawable.order_paypal_ic));

        CheckoutOptionsAdapter adapter = new CheckoutOptionsAdapter(this, options);
        adapter.setCheckoutOptionsListener(new CheckoutOptionsAdapter.CheckoutOptionsListener() {
            @Override
            public void onClickOption(View view, int position) {

                // Both delivery screens store an order under this key, so the address fields
                // entered there are kept. Otherwise a fresh order holding only the user's details
                // is built, and it is not stored back.
                Order order = (Order) SharedMemory.get("current-order");
                if(order == null) {
                    order = new Order();

                    // This needs a User stored under "user"; a null there would throw on
                    // getUserId.
                    User user = (User) SharedMemory.get("user");
                    order.setUserId(user.getUserId());
                    order.setName(user.getName());
                    order.setEmail(user.getEmail());
                    order.setUserId(user.getUserId());
                }

                // The coupon is the field's current text, possibly empty, whether or not
                // checkPromoCode reported it valid.
                order.setCouponCode(promoCodeText.getText().toString());
                order.setCartItems(ShoppingCart.getCartItemsAsArray());
                // Express checkout hands on the confirmed phone.
                if (getIntent().hasExtra("phone")) {
                    // Only the confirm-phone screen puts this extra; on the address path, the
                    // phone already set on the stored order is kept.
                    order.setPhone(getIntent().getStringExtra("phone"));
                }
                if (lastLocation != null) {
                    order.setLatitude(lastLocation.getLatitude());
                    order.setLongitude(lastLocation.getLongitude());
                }

                // A position outside 0 to 2 matches no case, and no order is placed.
                switch (position) {
                    case 0:
                        placeOrderForCash(order);
                        break;
                    case 1:
                        placeOrderForPayPal(order);
                        break;
                    case 2:
                        placeOrderForVisa(order);
                        break;
                }
            }
        });

        paymentOptionsRecycler.setAdapter(adapter);


        Button checkoutSaveLocation = findViewById(R.id.checkout_save_location);
        checkoutSaveLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button checkoutPickDate = findViewById(R.id.checkout_pick_date);
        checkoutPickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // This pairs with the request in onCreate so updates stop reaching a destroyed activity.
        // It runs even when no request was made because permission was missing.
        mLocationManager.removeUpdates(mLocationListener);
        super.onDestroy();
    }

    private void getCurrentLocation() {
    }

    private void checkPromoCode(String promoCode) {

        // Only an invalid result gives feedback, as an alert with empty handlers. A valid code
        // shows nothing and does not change the totals shown here.
        WebServices.checkPromoCode(promoCode, null, new WebServices.CheckPromoListener() {
            @Override
            public void onResult(int result, boolean valid) {

                if(!valid) {

                    AlertUtil.showAlert(CheckoutActivity.this, "Promo code expired or not exist", "Promo code expired or not exist", new AlertUtil.AlertListener() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, false);
                }
            }
        });
    }

    private void placeOrderForPayPal(Order order) {

    }

    private void placeOrderForVisa(Order order) {

    }

    private void placeOrderForCash(Order order) {

        WebServices.placeOrder(order, null, new WebServices.PlaceOrderListener() {
            @Override
            public void onResult(int result, String tnxId) {

                Intent intent = new Intent(CheckoutActivity.this, CheckoutStatusActivity.class);
                // "status" is true exactly when result is positive, and "needConfirm" is always
                // true for cash orders; CheckoutStatusActivity reads all three extras.
                intent.putExtra("status", (result > 0));
                intent.putExtra("tnxId", tnxId);
                intent.putExtra("needConfirm", true);

                // Clearing only on success leaves the cart intact for another attempt after a
                // failed order.
                if(result > 0) {
                    ShoppingCart.removeAllItems();
                }

                startActivity(intent);
            }
        });
    }
}
