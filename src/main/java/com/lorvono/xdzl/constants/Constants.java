package com.lorvono.xdzl.constants;

import android.content.Context;

/**
 * Application-wide constants. LorvonoApplication calls init once at start; every value the app
 * reads is a compile-time constant (Const, WXConst, FileConst...), so there is nothing to set up.
 */
public class Constants {

    public static void init(Context context) {
    }
}
