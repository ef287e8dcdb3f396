package com.lorvono.xdzl.utils;

import android.content.Context;

/**
 * dp to pixel conversion and screen size, from the context's display metrics.
 */
public class DensityUtil {

    /**
     * Rounds to the nearest pixel; negative values (offsets) are rounded the same way.
     */
    public static int dip2px(Context context, double dp) {
        return (int) Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
