/*
 * Confirms a phone number with a code the user types in. The number comes from the "phone" extra
 * and is shown in a label, then read back from that label on submit. A successful confirmation
 * stores the returned user under "user" in SharedMemory and replaces this screen with the main
 * tabs. A failed one just hides the progress overlay and leaves the screen as it was.
 */
package com.cyvono.skyline.activities.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.MainTabsActivity;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;

public class ConfirmPhoneActivity extends AppCompatActivity {
    private static final String TAG = "ConfirmPhoneActivity";
    private FormEditText codeInput;
    private TextView phoneTextView;
    private Button submitButton;
    private LinearLayout overlayProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_phone);
        final String phone = getIntent().getExtras().getString("phone");
        overlayProgress = findViewById(R.id.overlay_progress);
        overlayProgress.setVisibility(View.GONE);
        phoneTextView = findViewById(R.id.confirm_phone_number_label);
        codeInput = findViewById(R.id.confirm_phone_code_input);
        submitButton = findViewById(R.id.confirm_phone_submit_button);
        phoneTextView.setText(phone);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendConfirmCode();
            }
        });
    }

    private void sendConfirmCode() {
        // This is the number placed in the label in onCreate.
        final String phone = phoneTextView.getText().toString();
        final String code = codeInput.getText().toString();
        // The array holds only the code field, so it alone is validated.
        FormEditText[] allFields = { codeInput };
        boolean allValid = true;
        // check if all fields are valid
        for (FormEditText fieldCurrent: allFields) {
            // testValidity runs before the && so every field shows its own error, even after an
            // earlier field has failed.
            allValid = fieldCurrent.testValidity() && allValid;
        }
        if (allValid) {
            // The overlay stays visible until the callback returns, whatever the status.
            overlayProgress.setVisibility(View.VISIBLE);
            // The country is fixed as "jo" here.
            WebServices.confirmRegistration(phone, code, "jo", null, new WebServices.ConfirmRegisterListener() {
                @Override
                public void onResult(int status, User user) {
                    Log.d(TAG, "confirmRegistration status : "+status);
                    overlayProgress.setVisibility(View.GONE);
                    if(status > 0) {
                        SharedMemory.set("user", user);
                        Intent intent = new Intent(ConfirmPhoneActivity.this, MainTabsActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so back from the main tabs does not
                        // return to code entry.
                        finish();
                    }
                }
            });
        }

    }
}
