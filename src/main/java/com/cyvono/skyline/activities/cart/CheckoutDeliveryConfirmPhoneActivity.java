/*
 * Second step of the express checkout. It shows the phone number passed in the "phone" extra and
 * sends the entered confirmation code to the server. On success it stores the returned user and
 * opens CheckoutActivity with the same phone. A progress overlay covers the wait for the server
 * reply.
 */
package com.cyvono.skyline.activities.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.cyvono.skyline.R;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;

public class CheckoutDeliveryConfirmPhoneActivity extends AppCompatActivity {

    private FormEditText codeInput;
    private TextView phoneText;
    private LinearLayout overlayProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_confirm_phone);

        // The starting intent must carry extras with "phone"; CheckoutDeliveryPhoneActivity
        // supplies it. If there are no extras, getExtras returns null and this line throws.
        final String phone = getIntent().getExtras().getString("phone");

        overlayProgress = findViewById(R.id.overlay_progress);
        phoneText = findViewById(R.id.checkout_confirm_phone_text);
        codeInput = findViewById(R.id.checkout_confirm_code_input);

        phoneText.setText(phone);

        Button submit = findViewById(R.id.checkout_confirm_submit_button);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String code = codeInput.getText().toString();
                // The server is called only when the field's own validators accept the code.
                if(codeInput.testValidity()) {
                    overlayProgress.setVisibility(View.VISIBLE);
                    WebServices.confirmUserPhone(code, null, new WebServices.ConfirmUserPhoneListener() {
                        @Override
                        public void onResult(int result, User user) {
                            // The overlay is hidden for every result, so a failed confirmation
                            // leaves the user free to try again.
                            overlayProgress.setVisibility(View.GONE);
                            if(result > 0) {
                                // Replacing the stored user means that any fallback order
                                // CheckoutActivity builds takes the name and email returned here.
                                SharedMemory.set("user", user);
                                Intent intent = new Intent(CheckoutDeliveryConfirmPhoneActivity.this, CheckoutActivity.class);
                                // Forwarding the phone lets CheckoutActivity set it on the order.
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
