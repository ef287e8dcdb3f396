// Stand-in for the DCloud HTML5+ SDK: its logger, writing to android.util.Log.
package io.dcloud.common.adapter.util;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
