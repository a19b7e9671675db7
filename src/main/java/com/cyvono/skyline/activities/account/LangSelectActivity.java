package com.cyvono.skyline.activities.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.welcome.WelcomeActivity;
import com.cyvono.skyline.utils.SharedMemory;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Changes the app language from the settings: saves the choice as the setup screen does, then
 * starts the app again as a new start does, so every list loads in the chosen language.
 */
public class LangSelectActivity extends AppCompatActivity {
    private static final String TAG = "LangSelectActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_select);
        // The checked button is read only when Continue is tapped, so switching buttons alone
        // changes nothing.
        final SegmentedGroup langSegmentedButton = findViewById(R.id.lang_select_segmented);
        // Starts on the language in use.
        if("ar".equals(SharedMemory.get("app_language"))) {
            langSegmentedButton.check(R.id.lang_segmented_arabic_button);
        } else {
            langSegmentedButton.check(R.id.lang_segmented_english_button);
        }

        final Button continueButton = findViewById(R.id.lang_select_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String language;
                // Anything other than the Arabic button counts as English.
                if(langSegmentedButton.getCheckedRadioButtonId() == R.id.lang_segmented_arabic_button){
                    language = "ar";
                } else {
                    language = "en";
                }
                Log.d(TAG, "Language : "+language);
                // Lists kept in memory are in the old language: the store starts empty again.
                SharedMemory.clear();
                // Kept in memory for the next requests and in "UserInfo" for the next start.
                SharedMemory.set("app_language", language);
                SharedPreferences sp = getSharedPreferences("UserInfo",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("app_language", language);
                // commit() writes before returning, unlike apply(), so the new language is stored
                // before the app restarts below.
                ed.commit();
                Intent intent = new Intent(LangSelectActivity.this, WelcomeActivity.class);
                // NEW_TASK with CLEAR_TASK removes every open screen, so none is left showing text
                // in the old language; WelcomeActivity then starts with the new choice in place.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

}
