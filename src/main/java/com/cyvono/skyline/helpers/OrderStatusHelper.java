/*
 * Maps order status codes 1, 2 and 3 to a display label, a color resource id and a background
 * resource id; any other code gets the default branch.
 */
package com.cyvono.skyline.helpers;

import com.cyvono.skyline.R;

public class OrderStatusHelper {

    /**
     * For example, 2 gives "Out For Delivery", while 0, 4 or a negative code gives "Unknown".
     */
    public static String getStatusText(int status) {
        String statusText;
        switch (status) {
            case 1:
                statusText = "Processing";
                break;
            case 2:
                statusText = "Out For Delivery";
                break;
            case 3:
                statusText = "Delivered";
                break;
            default:
                statusText = "Unknown";
        }

        return statusText;
    }

    /**
     * Returns a resource id, not an ARGB value, so callers must resolve it through resources
     * before use as a color.
     */
    public static int getStatusColor(int status) {
        int color;
        switch (status) {
            case 1:
                color = R.color.orange;
                break;
            case 2:
                color = R.color.lightRed;
                break;
            case 3:
                color = R.color.lightBlue;
                break;
            default:
                color = R.color.lightGray;
        }

        return color;
    }

    public static int getStatusBackground(int status) {
        int background;
        switch (status) {
            case 1:
                background = R.drawable.bg_orange_curved_5_border;
                break;
            case 2:
                background = R.drawable.bg_light_red_curved_5_border;
                break;
            case 3:
                background = R.drawable.bg_light_blue_curved_5_border;
                break;
            default:
                // For unknown codes this is a color resource rather than a drawable, so it suits
                // only calls like setBackgroundResource that accept either.
                background = R.color.lightGray;
        }

        return background;
    }
}
