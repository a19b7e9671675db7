/*
 * Registers the user with a name, a phone number and an optional picture. A picked image arrives
 * as a bitmap, is written to a temp file, and that file is sent with the registration along with
 * this device's UUID string. On success, the returned user id and key are stored both in
 * SharedMemory for the running process and in the "UserInfo" preferences for later launches. The
 * activationNeeded result then chooses between phone confirmation and the main tabs.
 */
package com.cyvono.skyline.activities.setup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.andreabaccega.widget.FormEditText;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.MainTabsActivity;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.DeviceUuidFactory;
import com.cyvono.skyline.utils.ImagePicker;
import com.cyvono.skyline.utils.SaveMedia;
import com.cyvono.skyline.utils.SharedMemory;

import java.io.File;

public class SetupProfileActivity extends AppCompatActivity {
    private static final String TAG = "SetupProfileActivity";
    /**
     * Stays null until an image is picked, and is passed to register as it is.
     */
    private File tempFile;
    /**
     * The request code that lets onActivityResult recognise the picker's result.
     */
    private static final int PICK_IMAGE_ID = 235;
    private ImageButton pickImage;
    private FormEditText nameInput;
    private FormEditText phoneInput;
    private Button submitButton;
    private LinearLayout overlayProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_profile);
        pickImage = findViewById(R.id.setup_profile_pick_image);
        nameInput = findViewById(R.id.setup_profile_name_input);
        phoneInput = findViewById(R.id.setup_profile_phone_input);
        submitButton = findViewById(R.id.setup_profile_submit_button);
        overlayProgress = findViewById(R.id.overlay_progress);
        overlayProgress.setVisibility(View.GONE);

        pickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chooseImageIntent = ImagePicker.getPickImageIntent(getApplicationContext());
                startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case PICK_IMAGE_ID:
                Bitmap bitmap = ImagePicker.getImageFromResult(SetupProfileActivity.this, resultCode, data);
                tempFile = SaveMedia.getTempMediaFile(bitmap);
                break;
            default:
                // Results for other request codes go to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void updateProfile() {
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        // Only the name is validated; the phone text is sent as typed.
        FormEditText[] allFields = { nameInput };
        boolean allValid = true;
        // check if all fields are valid
        for (FormEditText fieldCurrent: allFields) {
            allValid = fieldCurrent.testValidity() && allValid;
        }
        // if valid, register the user
        if (allValid) {
            String deviceId = new DeviceUuidFactory(this).getDeviceUuid().toString();
            overlayProgress.setVisibility(View.VISIBLE);
            WebServices.register(deviceId, name, phone, tempFile, "", "", null, new WebServices.RegisterListener() {
                @Override
                public void onResult(int status, User user, boolean activationNeeded) {
                    Log.d(TAG, "update user info status : "+status);
                    overlayProgress.setVisibility(View.GONE);
                    if(status > 0) {
                        SharedMemory.set("user", user);
                        SharedPreferences sp = getSharedPreferences("UserInfo",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        // The user id is stored as a string, e.g. 15 becomes "15", in the same
                        // form as the SharedMemory copy below.
                        ed.putString("user_id", "" + user.getUserId());
                        ed.putString("key", user.getKey());
                        ed.commit();
                        SharedMemory.set("user_id", "" + user.getUserId());
                        SharedMemory.set("key", user.getKey());
                        // The confirmation screen receives the phone number from the returned
                        // user, not the typed text. This activity stays on the back stack in this
                        // branch but is finished when going straight to the main tabs.
                        if(activationNeeded) {
                            Intent confirmIntent = new Intent(SetupProfileActivity.this, ConfirmPhoneActivity.class);
                            confirmIntent.putExtra("phone", user.getPhone());
                            startActivity(confirmIntent);
                        } else {
                            Intent mainIntent = new Intent(SetupProfileActivity.this, MainTabsActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                }
            });
        }
    }
}
