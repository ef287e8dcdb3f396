// Stand-in for the Getui push SDK: the service that would hold the push connection. The push
// server can't be had, so it does nothing; apps subclass it empty.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
