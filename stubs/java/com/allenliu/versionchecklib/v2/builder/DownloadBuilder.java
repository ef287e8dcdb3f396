// Stand-in for the versionchecklib SDK (v2): runs the version check. The request is a real HTTP call
// on a background thread; the listener and the dialog run on the main thread. There is no download:
// the dialog only shows the title and content of the returned UIData.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DownloadBuilder {

    private final RequestVersionBuilder request;

    DownloadBuilder(RequestVersionBuilder request) {
        this.request = request;
    }

    public void executeMission(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body;
            try {
                body = get();
            } catch (Exception e) {
                main.post(() -> request.listener.onRequestVersionFailure(e.getMessage()));
                return;
            }
            main.post(() -> {
                UIData uiData = request.listener.onRequestVersionSuccess(body);
                // The dialog needs a live Activity window.
                if (uiData != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    new AlertDialog.Builder(context)
                            .setTitle(uiData.getTitle())
                            .setMessage(uiData.getContent())
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            });
        }, "version-check").start();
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
