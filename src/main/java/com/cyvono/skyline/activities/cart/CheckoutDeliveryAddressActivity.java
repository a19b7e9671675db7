/*
 * Collects a delivery address into the shared "current-order" and moves on to checkout once the
 * required fields pass. onCreate makes sure an order exists in SharedMemory, seeding one from the
 * stored user. The submit handler writes every field into that order and saves it, then validates
 * phone, city and area. Because the order is saved before validation, a rejected submit still
 * leaves the typed values in the shared order that CheckoutActivity later reads.
 */
package com.cyvono.skyline.activities.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.andreabaccega.widget.FormEditText;
import com.cyvono.skyline.R;
import com.cyvono.skyline.models.Order;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.utils.SharedMemory;

public class CheckoutDeliveryAddressActivity extends AppCompatActivity {

    private static final String TAG = CheckoutDeliveryAddressActivity.class.getSimpleName();

    private int productId;
    private FormEditText phoneInput, cityInput, areaInput, streetInput, buildingInput, floorInput, apartmentInput, otherInput;
    private LinearLayout overlayProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_add_address);

        // Creating and storing the order here lets the submit handler fetch it without a null
        // check.
        Order currentOrder = (Order) SharedMemory.get("current-order");
        if(currentOrder == null) {

            currentOrder = new Order();

            // This needs a User stored under "user"; a null there would throw on getUserId.
            User user = (User) SharedMemory.get("user");
            currentOrder.setUserId(user.getUserId());
            currentOrder.setName(user.getName());
            currentOrder.setEmail(user.getEmail());
            currentOrder.setUserId(user.getUserId());
            SharedMemory.set("current-order", currentOrder);
        }

        phoneInput = findViewById(R.id.checkbox_address_phone_input);
        cityInput = findViewById(R.id.checkbox_address_city_input);
        areaInput = findViewById(R.id.checkbox_address_area_input);
        streetInput = findViewById(R.id.checkbox_address_street_input);
        buildingInput = findViewById(R.id.checkbox_address_building_input);
        floorInput = findViewById(R.id.checkbox_address_floor_input);
        apartmentInput = findViewById(R.id.checkbox_address_apartment_input);
        otherInput = findViewById(R.id.checkbox_address_other_input);

        Button addAddressSubmit = findViewById(R.id.checkbox_address_submit_button);
        addAddressSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Order order = (Order) SharedMemory.get("current-order");
                // Every field is copied, including the optional ones, so CheckoutActivity sends
                // whatever was typed.
                order.setPhone(phoneInput.getText().toString());
                order.setCity(cityInput.getText().toString());
                order.setArea(areaInput.getText().toString());
                order.setStreet(streetInput.getText().toString());
                order.setBuilding(buildingInput.getText().toString());
                order.setFloor(floorInput.getText().toString());
                order.setApartment(apartmentInput.getText().toString());
                order.setInfo(otherInput.getText().toString());

                SharedMemory.set("current-order", order);

                // Only phone, city and area are checked; the other fields may be left empty.
                FormEditText[] allFields = {phoneInput, cityInput, areaInput};
                boolean allValid = true;
                for (FormEditText field: allFields) {
                    // testValidity is called before && so every field is tested and shows its own
                    // error. For example, if phone fails, allValid becomes false, but city and
                    // area are still tested.
                    allValid = field.testValidity() && allValid;
                }

                if(allValid) {
                    // CheckoutActivity gets the address through SharedMemory, not through intent
                    // extras.
                    Intent intent = new Intent(CheckoutDeliveryAddressActivity.this, CheckoutActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

}
