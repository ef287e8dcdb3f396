package com.lorvono.xdzl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvono.xdzl.service.LorvonoIntentService;
import com.lorvono.xdzl.utils.NotificationHelper;

/**
 * A tap on a push notification: tells the pages (push.msg.click) and opens the app with the message.
 */
public class LorvonoNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LorvonoIntentService.clicked(intent.getStringExtra("message"));
        NotificationHelper.openActivity(context, intent.getStringExtra("message"));
    }
}
