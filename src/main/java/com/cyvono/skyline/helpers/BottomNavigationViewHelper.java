/*
 * Static helpers for Android's bottom navigation bar. Two methods switch off shifting mode on the
 * support library's BottomNavigationView by writing its private mShiftingMode field through
 * reflection, and resetting each item's checked state so it redraws. A third does the same for
 * BottomNavigationViewEx through that library's public methods. enableNavigation installs a
 * listener that swaps a new fragment into R.id.frame_container for each menu id.
 */
package com.cyvono.skyline.helpers;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.CompanyFragment;
import com.cyvono.skyline.activities.FavoriteFragment;
import com.cyvono.skyline.activities.OffersFragment;
import com.cyvono.skyline.activities.SettingsFragment;
import com.cyvono.skyline.activities.products.HomeFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the first child is the menu view; any other child makes this cast throw
        // ClassCastException, which is not caught.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // If the support library has no field of this name, NoSuchFieldException is logged.
            // Because it is the first step, no item is changed in that case.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Puts the accessibility flag back after the private write.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
            // After the loop, the first item's view is marked checked no matter which menu item
            // was checked before.
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(0);
            item.setChecked(true);
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }

    }

    /**
     * The listener holds the activity and uses its support fragment manager for every selection.
     */
    public static void enableNavigation(final AppCompatActivity activity, BottomNavigationView bottomNavigationView) {

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Each branch builds a new fragment, so reselecting a tab recreates it
                        // instead of reusing the old one. Ids with no case change nothing.
                        switch (item.getItemId()) {
                            case R.id.nav_home:
                                HomeFragment homeFragment = new HomeFragment();
                                activity.getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.frame_container, homeFragment, "HomeFragment").commit();
                                break;
                            case R.id.nav_favorite:
                                FavoriteFragment favoriteFragment = new FavoriteFragment();
                                activity.getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.frame_container, favoriteFragment, "FavoriteFragment").commit();
                                break;
                            case R.id.nav_company:
                                CompanyFragment companyFragment = new CompanyFragment();
                                activity.getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.frame_container, companyFragment, "CompanyFragment").commit();
                                break;
                            case R.id.nav_offers:
                                OffersFragment offersFragment = new OffersFragment();
                                activity.getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.frame_container, offersFragment, "OffersFragment").commit();
                                break;
                            case R.id.nav_settings:
                                SettingsFragment settingsFragment = new SettingsFragment();
                                activity.getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.frame_container, settingsFragment, "SettingsFragment").commit();
                                break;
                        }
                        // Returning true for every id, matched or not, makes the view show the
                        // tapped item as selected.
                        return true;
                    }
                });
    }

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationViewEx view) {
        try {
            view.enableAnimation(false);
            view.enableShiftingMode(false);
            view.enableItemShiftingMode(false);
        } catch (Exception e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    @SuppressLint("RestrictedApi")
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
                Field shiftingMode = item.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(item, false);
                shiftingMode.setAccessible(false);
            }
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
        } catch (NoSuchFieldException e) {
            // Unlike disableShiftMode, these logs leave out the exception, so no stack trace is
            // recorded.
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
        }
    }
}
