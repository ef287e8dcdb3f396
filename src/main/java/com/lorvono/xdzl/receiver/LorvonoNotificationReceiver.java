package com.lorvono.xdzl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvono.xdzl.utils.NotificationHelper;

/**
 * Opens the activity for every broadcast, whatever the intent's action or extras.
 */
public class LorvonoNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.openActivity(context);
    }
}
