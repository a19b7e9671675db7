package com.cyvono.skyline.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows a simple alert with an OK button and, when asked, a Cancel button.
 */
public class AlertUtil {

    public interface AlertListener {
        void onOk();
        void onCancel();
    }

    /**
     * The context must use an AppCompat theme, as the app's activities do.
     */
    public static void showAlert(Context context, String title, String message, final AlertListener listener, boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must not be null; both buttons call it without a check.
                        listener.onOk();
                    }
                });
        // Without Cancel the dialog can still be closed with back or a tap outside, and then
        // neither callback runs.
        if (showCancel) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancel();
                }
            });
        }
        // Returns at once; the callbacks run later on the main thread when a button is pressed.
        builder.show();
    }

}
