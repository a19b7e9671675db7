/*
 * Hosts the main screen. It sets up the bottom navigation bar and shows HomeFragment in the frame
 * container. Until the server confirms it, it also sends the stored device token for registration.
 * The "UserInfo" preferences link the two halves of that flow: onCreate reads the flag and the
 * token, and sendRegistrationToServer sets the flag only after a successful reply. It also
 * inflates the action bar menu and has a helper that logs screen measurements.
 */
package com.cyvono.skyline.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.products.HomeFragment;
import com.cyvono.skyline.helpers.BottomNavigationViewHelper;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;

public class MainTabsActivity extends AppCompatActivity {

    private static final String TAG = "MainTabsActivity";

    private BottomNavigationMenuView menuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        // Lets the window draw the background of the system bars itself.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Must come after setContentView, because it looks up the bottom bar in that layout.
        setupBottomNavigationView();

        HomeFragment homeFragment = new HomeFragment();
        // replace removes whatever fragment is already in the container, so only one fragment is
        // shown there at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, homeFragment).commit();
        SharedPreferences sharedPrefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
        if (!sharedPrefs.getBoolean("device_token_saved", false)) {
            // Empty when no token has been stored; it is still sent, and the flag stays unset.
            String deviceToken = sharedPrefs.getString("device_token", "");
            SharedMemory.set("device_token", deviceToken);
            sendRegistrationToServer(deviceToken);
        }
    }

    private void sendRegistrationToServer(final String deviceToken) {
        WebServices.registerDeviceToken(deviceToken, null, new WebServices.RegisterTokenListener() {
            @Override
            public void onResult(int result) {
                // Only a registered token sets the flag; the server refuses an empty one, so a
                // failure or an empty token is sent again at the next launch.
                if (result > 0) {
                    Log.d(TAG, "Device Registered Successfully");
                    SharedPreferences sharedPrefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putBoolean("device_token_saved", true);
                    // commit writes synchronously, so the flag is on disk before the callback
                    // returns.
                    editor.commit();
                }
            }
        });
    }

    public void setupBottomNavigationView() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        BottomNavigationViewHelper.enableNavigation(this, bottomNavigationView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The cart item is marked as handled but starts nothing; every other item goes to the
        // superclass.
        if (id == R.id.action_cart) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs display figures. Height and width in dp are the pixel counts divided by density: a 1080
     * by 1920 pixel screen at density 3.0 gives 360 by 640 dp. The pixel sizes come from the
     * default display, and the density values come from the app's resources.
     */
    public void otherLogs() {
        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        final float density = getResources().getDisplayMetrics().density;
        float dpHeight = metrics.heightPixels / density;
        float dpWidth = metrics.widthPixels / density;
        float xdpi = getResources().getDisplayMetrics().xdpi;

        Log.d("Dimensions", ""+density);
        Log.d("Dimensions", ""+dpHeight);
        Log.d("Dimensions", ""+dpWidth);
        Log.d("Dimensions", ""+metrics.widthPixels);
        Log.d("Dimensions", ""+xdpi);
        Log.d("Dimensions", ""+(float) getResources().getDisplayMetrics().densityDpi);
    }
}
