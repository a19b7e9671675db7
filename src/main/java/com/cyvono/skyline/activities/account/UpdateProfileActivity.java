/*
 * Fills the name field from the stored "user", lets the user pick a photo through ImagePicker and
 * sends both to WebServices.updateUserInfo on save. A picked photo is kept as a temporary file in
 * tempFile until save, and a later pick replaces it. An overlay is shown while the request runs
 * and hidden when the reply comes. Only a positive status stores the returned user, shows a toast
 * and closes the screen; otherwise the form stays as it was for another try.
 */
package com.cyvono.skyline.activities.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andreabaccega.widget.FormEditText;
import com.cyvono.skyline.R;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.ImagePicker;
import com.cyvono.skyline.utils.SaveMedia;
import com.cyvono.skyline.utils.SharedMemory;

import java.io.File;

/**
 * Edits the signed-in user's name and photo. The user the server returns replaces "user" in
 * SharedMemory.
 */
public class UpdateProfileActivity extends AppCompatActivity {
    private static final String TAG = "UpdateProfileActivity";
    /**
     * Request code that lets onActivityResult tell the picker's result from other results; it only
     * has to differ from other request codes this screen uses.
     */
    private static final int PICK_IMAGE_ID = 236;
    /**
     * Null until a pick returns a bitmap; it is passed to updateUserInfo as is, so a save with no
     * pick sends no photo.
     */
    private File tempFile;
    private ImageButton pickImage;
    private FormEditText nameInput;
    private Button saveButton;
    private LinearLayout overlayProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        pickImage = findViewById(R.id.update_profile_pick_image);
        nameInput = findViewById(R.id.update_profile_name_input);
        saveButton = findViewById(R.id.update_profile_save_button);
        overlayProgress = findViewById(R.id.overlay_progress);
        // Starts hidden so the form is usable until save is pressed.
        overlayProgress.setVisibility(View.GONE);

        // Requires a "user" entry in SharedMemory, as the settings screen that opens this one does.
        User user = (User) SharedMemory.get("user");
        nameInput.setText(user.getName());

        pickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back in onActivityResult under PICK_IMAGE_ID.
                Intent chooseImageIntent = ImagePicker.getPickImageIntent(getApplicationContext());
                startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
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
                Bitmap bitmap = ImagePicker.getImageFromResult(UpdateProfileActivity.this, resultCode, data);
                // A cancelled pick keeps the photo picked before, if any.
                if(bitmap != null) {
                    // Written to a file because updateUserInfo takes a File; the button below
                    // shows the same bitmap as a preview.
                    tempFile = SaveMedia.getTempMediaFile(bitmap);
                    pickImage.setImageBitmap(bitmap);
                }
                break;
            default:
                // Any other request code goes to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Sends nothing when the name fails validation; otherwise sends the name and any picked photo.
     */
    private void updateProfile() {
        // The name is required; testValidity() shows the field's error when it is empty.
        if (nameInput.testValidity()) {
            String name = nameInput.getText().toString();
            overlayProgress.setVisibility(View.VISIBLE);
            // tempFile is null when no photo was picked.
            WebServices.updateUserInfo(name, tempFile, null, new WebServices.UpdateUserInfoListener() {
                @Override
                public void onResult(int status, User user) {
                    Log.d(TAG, "update user info status : " + status);
                    // Hidden before the status check, so a failed update leaves the form usable.
                    overlayProgress.setVisibility(View.GONE);
                    if(status > 0) {
                        // Runs only on success; on failure nothing is stored and no message is
                        // shown.
                        SharedMemory.set("user", user);
                        Toast.makeText(getBaseContext(), "Profile updated successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }
}
