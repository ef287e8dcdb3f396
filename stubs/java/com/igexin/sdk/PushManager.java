// Stand-in for the Getui push SDK: push registration. The push server can't be had: the client id
// is made on the device (from ANDROID_ID, or a random id kept in preferences), and deliverPayload
// stands in for the server delivering a pass-through message. Events go to one instance of the
// class given to registerPushIntentService, on a worker thread, as the real intent service does.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Handler worker;
    private boolean initialized;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        initialized = true;
    }

    /** Registers the app's event service and tells it this device's client id. */
    public synchronized <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> serviceClass) {
        if (intentServiceClass != serviceClass) {
            intentServiceClass = serviceClass;
            intentService = null;
        }
        if (initialized) {
            String clientid = getClientid(context);
            dispatch(context, service -> service.onReceiveClientId(service, clientid));
        }
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String clientid = prefs.getString("clientid", null);
        if (clientid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = androidId != null && !androidId.isEmpty()
                    ? UUID.nameUUIDFromBytes((context.getPackageName() + androidId).getBytes())
                    : UUID.randomUUID();
            clientid = uuid.toString().replace("-", "");
            prefs.edit().putString("clientid", clientid).apply();
        }
        return clientid;
    }

    /**
     * Delivers a pass-through message to the registered service's onReceiveMessageData, as the
     * push server would. Returns false when no service is registered.
     */
    public synchronized boolean deliverPayload(Context context, byte[] payload) {
        if (intentServiceClass == null) {
            return false;
        }
        dispatch(context, service -> service.onReceiveMessageData(service, new GTTransmitMessage(payload)));
        return true;
    }

    private interface Event {
        void deliver(GTIntentService service);
    }

    private void dispatch(Context context, Event event) {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("GTIntentService");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        // one per application (a test host may start a fresh application in the same process)
        if (intentService == null || intentService.getBaseContext() != context.getApplicationContext()) {
            try {
                intentService = intentServiceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            intentService.attach(context);
            intentService.onCreate();
        }
        GTIntentService service = intentService;
        worker.post(() -> event.deliver(service));
    }
}
