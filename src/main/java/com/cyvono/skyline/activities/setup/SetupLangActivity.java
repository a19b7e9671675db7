/*
 * Lets the user choose Arabic or English on the first setup screen. The choice is kept for the
 * running process in SharedMemory and saved in the private "UserInfo" preferences, both under
 * "app_language". Profile setup opens next, and this activity is not finished, so back returns to
 * it.
 */
package com.cyvono.skyline.activities.setup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvono.skyline.R;
import com.cyvono.skyline.utils.SharedMemory;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;

public class SetupLangActivity extends AppCompatActivity {
    private static final String TAG = "SetupLangActivity";
    private File tempFile;
    private LinearLayout overlayProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_setup);
        final Button continueButton = findViewById(R.id.setup_lang_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentedGroup langSegmentedButton = findViewById(R.id.setup_lang_segmented);
                String language;
                // Any state other than the Arabic button being checked, including no selection,
                // results in "en".
                if(langSegmentedButton.getCheckedRadioButtonId() == R.id.lang_segmented_arabic_button){
                    language = "ar";
                } else {
                    language = "en";
                }
                Log.d(TAG, "Language : "+language);
                SharedMemory.set("app_language", language);
                SharedPreferences sp = getSharedPreferences("UserInfo",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("app_language", language);
                // commit writes synchronously, so the value is on disk before the next screen
                // starts.
                ed.commit();
                Intent profileIntent = new Intent(SetupLangActivity.this, SetupProfileActivity.class);
                startActivity(profileIntent);
            }
        });
    }

}
