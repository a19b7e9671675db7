package com.cyvono.skyline.helpers;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

/**
 * Turns off animation and shifting on a BottomNavigationViewEx through its own API instead of
 * reflection.
 */
public class BottomNavigationViewHelper2 {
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
}
