// Stand-in for the DCloud HTML5+ SDK: the web view of one page. There is no browser engine here; the view
// is a TextView naming the page, and every script run in it (evalJS) is kept in order and printed so a
// caller can read what the page was sent.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandInWebview implements IWebview {

    private final String uuid = UUID.randomUUID().toString();
    private final Activity activity;
    private final String appid;
    private final TextView mainView;
    private final List<String> scripts = new ArrayList<>();
    private int reloads;

    public StandInWebview(Activity activity, String appid, String url) {
        this.activity = activity;
        this.appid = appid;
        this.mainView = new TextView(activity);
        mainView.setText("Stand-in for the DCloud page runtime\nappid: " + appid + "\n" + url);
    }

    public String getAppid() {
        return appid;
    }

    @Override
    public String getWebviewUUID() {
        return uuid;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void evalJS(String script) {
        synchronized (scripts) {
            scripts.add(script);
        }
        System.out.println("[webview " + appid + "/" + uuid + "] evalJS: " + script);
    }

    /** The scripts run so far, oldest first. */
    public List<String> getEvaluatedScripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }

    @Override
    public synchronized void reload() {
        reloads++;
        System.out.println("[webview " + appid + "/" + uuid + "] reload #" + reloads);
    }

    public synchronized int getReloadCount() {
        return reloads;
    }

    @Override
    public IFrameView obtainFrameView() {
        return () -> mainView;
    }
}
