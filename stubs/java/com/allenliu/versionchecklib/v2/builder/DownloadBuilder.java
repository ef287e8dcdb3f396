// Stand-in for the versionchecklib SDK (v2): runs the version check. The request is a real HTTP call
// on a background thread; the listener and the prompt run on the main thread. The prompt shows on its
// own over the app's current screen, whatever screen comes after the caller, until the user answers it.
// There is no download: the prompt only shows the title and content of the returned UIData.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Unlike the library's default dialog, which has confirm and cancel buttons and downloads the APK
 * from the download URL on confirm, this stub never starts a download.
 */
public class DownloadBuilder {

    private final RequestVersionBuilder request;

    DownloadBuilder(RequestVersionBuilder request) {
        this.request = request;
    }

    public void executeMission(Context context) {
        Prompt prompt = new Prompt(context);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body;
            try {
                body = get();
            } catch (Exception e) {
                main.post(() -> {
                    prompt.show(null);
                    request.listener.onRequestVersionFailure(e.getMessage());
                });
                return;
            }
            main.post(() -> prompt.show(request.listener.onRequestVersionSuccess(body)));
        }, "version-check").start();
    }

    /** The update prompt over the resumed screen: the caller's, or the next one once the caller has closed. */
    private static class Prompt implements Application.ActivityLifecycleCallbacks {

        private final Application app;
        private Activity current;
        private Activity host;
        private UIData uiData;
        private AlertDialog dialog;

        Prompt(Context context) {
            app = (Application) context.getApplicationContext();
            current = context instanceof Activity ? (Activity) context : null;
            app.registerActivityLifecycleCallbacks(this);
        }

        /** null: no update, nothing to show. */
        void show(UIData uiData) {
            this.uiData = uiData;
            if (uiData == null) {
                app.unregisterActivityLifecycleCallbacks(this);
            } else {
                showOn(current);
            }
        }

        private void showOn(Activity a) {
            if (uiData == null || a == null || a.isFinishing() || (a == host && dialog.isShowing())) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            host = a;
            dialog = new AlertDialog.Builder(a)
                    .setTitle(uiData.getTitle())
                    .setMessage(uiData.getContent())
                    .setPositiveButton(android.R.string.ok, (d, which) -> show(null))
                    .setOnCancelListener(d -> show(null))
                    .show();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            current = activity;
            showOn(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == current) {
                current = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private String get() throws Exception {
        StringBuilder url = new StringBuilder(request.requestUrl);
        char sep = url.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, Object> e : request.requestParams.entrySet()) {
            url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            conn.setRequestMethod(request.requestMethod.name());
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
