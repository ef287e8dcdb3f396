/*
 * Sends and receives broadcasts inside this app, keyed by a broadcast id. broadcast stamps the
 * intent with the action QlParamsIntentFilter.Action followed by the id and limits delivery to
 * this package. register listens on a QlParamsIntentFilter built from the same id and hands each
 * intent to a QlParamsReceivedCallback. Receivers are stored in a static map under the owning
 * activity's class name plus the id, so registering the same id again from the same activity first
 * unregisters the stored receiver.
 */
package com.lorvono.xdzl.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class QlParamsBroadcast {
    public static final String EXTRA_PARAMS_KEY = "PARAMS";
    /**
     * Lives for the whole process and is shared by every caller; the key is the plain
     * concatenation of the activity's local class name and broadcastId.
     */
    private static Map<String, BroadcastReceiver> receivers = new HashMap<>();

    public QlParamsBroadcast() {
    }

    /**
     * 广播事件
     *
     * @apiNote 该Broadcast接收的Action一定是 QlParamsIntentFilter.Action + broadcastId
     */
    public static void broadcast(Context context, String broadcastId, Intent intent) {
        intent.setAction(QlParamsIntentFilter.Action + broadcastId);
        // Naming the package sends the broadcast only to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 注册对应的广播事件处理
     *
     * @apiNote 注册的时候会unregister 之前以 ActivityName+broadcastId 注册的接收器
     */
    public static BroadcastReceiver register(Context context, String broadcastId, QlParamsReceivedCallback callback) {
        String activityId = getActivityName(context);
        // Only one receiver per key is kept: the old one is unregistered here and then replaced in
        // the map below.
        if (receivers.containsKey(activityId + broadcastId))
            try {
                context.unregisterReceiver(receivers.get(activityId + broadcastId));
            } catch (IllegalArgumentException e) {
                // registered by an earlier instance of the activity, and gone with it
            }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.received(context, intent);
            }
        };

        receivers.put(activityId + broadcastId, receiver);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from reaching the
        // receiver; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new QlParamsIntentFilter(broadcastId), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new QlParamsIntentFilter(broadcastId));
        }
        return receiver;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears and returns its local class name; an
     * application or service context yields an empty string, so the key is then the bare
     * broadcastId.
     */
    private static String getActivityName(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return ((Activity) context).getLocalClassName();
            context = ((ContextWrapper) context).getBaseContext();
        }

        return "";
    }
}
