// Stand-in for the zhy AutoLayout library: screen size helper.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Returns {width, height} in pixels: the whole physical screen when useDeviceSize is true,
     * otherwise the area left to the app (without system decorations).
     */
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (useDeviceSize) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
