/*
 * First step of the express checkout. It makes sure a "current-order" exists in SharedMemory,
 * seeded from the stored user, then sends the entered phone number to the server. A positive
 * result opens the confirmation screen with the phone in the "phone" extra. Otherwise the user
 * stays here once the progress overlay hides.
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
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;

public class CheckoutDeliveryPhoneActivity extends AppCompatActivity {

    private FormEditText phoneInput;
    private LinearLayout overlayProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_add_phone);

        // Seeding the order here means CheckoutActivity later finds it and adds the phone from its
        // intent.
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

        phoneInput = findViewById(R.id.checkbox_phone_input);
        overlayProgress = findViewById(R.id.overlay_progress);

        Button submit = findViewById(R.id.checkbox_phone_submit_button);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before validation and kept final so the callback can forward
                // it.
                final String phone = phoneInput.getText().toString();
                // The server is called only when the field's own validators pass.
                if(phoneInput.testValidity()) {
                    overlayProgress.setVisibility(View.VISIBLE);
                    WebServices.updateUserPhone(phone, null, new WebServices.UpdateUserPhoneListener() {
                        @Override
                        public void onResult(int result) {
                            // The overlay is hidden for every result; a non-positive one shows no
                            // message.
                            overlayProgress.setVisibility(View.GONE);
                            if(result > 0) {
                                Intent intent = new Intent(CheckoutDeliveryPhoneActivity.this, CheckoutDeliveryConfirmPhoneActivity.class);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }
}
