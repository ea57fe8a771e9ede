/*
 * Reads display metrics from the system Resources, needing no Context, so the values reflect the
 * device's default display configuration.
 */
package com.evtelix.ximei.utils;

import android.content.res.Resources;

/** Screen metrics from the system resources. */
public class DimenUtils {
    public static int dip2px(float dip) {
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5, which
        // becomes 28px.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
