// Stand-in for the DCloud HTML5+ SDK: the running page runtime. getInstnace() (the SDK's spelling) is
// non-null while a PandoraEntryActivity is shown.
package io.dcloud;

import android.app.Activity;

public class EntryProxy {

    private static volatile EntryProxy instance;

    private final Activity activity;

    private EntryProxy(Activity activity) {
        this.activity = activity;
    }

    public static EntryProxy getInstnace() {
        return instance;
    }

    static synchronized void start(Activity activity) {
        instance = new EntryProxy(activity);
    }

    static synchronized void stop(Activity activity) {
        if (instance != null && instance.activity == activity) {
            instance = null;
        }
    }
}
