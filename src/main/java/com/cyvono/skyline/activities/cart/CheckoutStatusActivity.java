/*
 * Shows the result of a placed order from the intent extras "status", "tnxId" and "needConfirm",
 * then leads back to the main tabs. Only "status" changes what is shown: the icon and title switch
 * between success and failure, while the message text is the same in both cases.
 */
package com.cyvono.skyline.activities.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.MainTabsActivity;

public class CheckoutStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_status);

        Intent intent = getIntent();
        // getExtras must not be null here. Bundle.getBoolean returns false for a missing key, so
        // an absent "status" shows the failure view.
        Boolean status = intent.getExtras().getBoolean("status");
        String txnId = intent.getExtras().getString("tnxId");
        Boolean confirm = intent.getExtras().getBoolean("needConfirm");

        ImageView statusIcon = findViewById(R.id.checkout_status_icon);
        TextView statusTitle = findViewById(R.id.checkout_status_title);
        TextView statusMsg = findViewById(R.id.checkout_status_message);
        // The Boolean is unboxed here; it comes from a primitive getBoolean, so it is never null.
        if(status) {
            statusIcon.setImageResource(R.drawable.success);
            statusTitle.setText("Thank you");
            statusMsg.setText("Our support team will contact you soon");
        }
        else {
            statusIcon.setImageResource(R.drawable.failure);
            statusTitle.setText("Opps something went wrong");

            statusMsg.setText("Our support team will contact you soon");
        }

        Button showOrders = findViewById(R.id.checkout_status_continue_shopping);
        showOrders.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent i = new Intent(getApplicationContext(), MainTabsActivity.class);
                // If MainTabsActivity is already in the task, CLEAR_TOP finishes the checkout
                // screens stacked above it, so Back does not lead back into checkout.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

        });
    }

}
