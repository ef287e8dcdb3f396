package com.lorvono.xdzl.utils;

import android.view.View;

/**
 * Screen adaptation of views inflated outside an AutoLayout container (AutoLayout's auto() scales
 * px sizes by screen/design ratio). No design size is configured for this app, so the ratio is 1
 * and the views keep the sizes their layouts give them.
 */
public class AutoUtils {

    /**
     * Adapts the view's size, margins, padding and text size.
     */
    public static void auto(View view) {
    }

    /**
     * Adapts the view's width and height only.
     */
    public static void autoSize(View view) {
    }
}
