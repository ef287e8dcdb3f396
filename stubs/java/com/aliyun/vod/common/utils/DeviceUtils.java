// Stand-in for the Aliyun VOD common utils: device id.
package com.aliyun.vod.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {

    /**
     * A stable id of this device: derived from ANDROID_ID, or a random one kept in the app's
     * preferences when the system gives none.
     */
    public static String getUDID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        }
        SharedPreferences prefs = context.getSharedPreferences("vod_device", Context.MODE_PRIVATE);
        String udid = prefs.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString("udid", udid).apply();
        }
        return udid;
    }
}
