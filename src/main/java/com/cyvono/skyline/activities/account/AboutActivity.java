package com.cyvono.skyline.activities.account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvono.skyline.R;

/**
 * Shows a few words about the shop; the text is in the layout.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is looked up or bound here; the layout alone makes up the screen.
        setContentView(R.layout.activity_about);
    }
}
