// Stand-in for the Aliyun VOD common utils: toasts. Callers use it from network threads, so the
// toast is always made and shown on the main looper.
package com.aliyun.vod.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        MAIN.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    /** Toast placed with the given gravity, moved down by yOffset pixels. */
    public static void showToast(Context context, String msg, int gravity, int yOffset) {
        MAIN.post(() -> {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, yOffset);
            toast.show();
        });
    }
}
