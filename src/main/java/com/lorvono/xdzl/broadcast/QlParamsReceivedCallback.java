/*
 * Callback that the receiver made in QlParamsBroadcast.register calls with each matching
 * broadcast's context and intent.
 */
package com.lorvono.xdzl.broadcast;

import android.content.Context;
import android.content.Intent;

public interface QlParamsReceivedCallback {
    void received(Context context, Intent intent);
}
