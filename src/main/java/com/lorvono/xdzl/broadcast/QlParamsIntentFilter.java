/*
 * An IntentFilter that matches the single action made of Action followed by the broadcast id, the
 * same string QlParamsBroadcast.broadcast sets.
 */
package com.lorvono.xdzl.broadcast;

import android.content.IntentFilter;

public class QlParamsIntentFilter extends IntentFilter {
    public static final String Action = "NOTIFICATION_PARAMS";

    public QlParamsIntentFilter(String broadcastId) {
        this.addAction(Action + broadcastId);
    }
}
