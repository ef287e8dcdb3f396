// Stand-in for the DCloud HTML5+ SDK: the runtime's list of open web views. PandoraEntryActivity adds its
// page while it is shown; createWebview adds an embedded one.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SDK {

    private static final int WEBVIEW_READY = -1;
    private static final int PAGE_LOADED = 1;

    private static final List<StandInWebview> webviews = new CopyOnWriteArrayList<>();

    /** The open web view of app appid with this UUID, or null. */
    public static IWebview obtainWebview(String appid, String uuid) {
        for (StandInWebview w : webviews) {
            if (w.getAppid().equals(appid) && w.getWebviewUUID().equals(uuid)) {
                return w;
            }
        }
        return null;
    }

    public static List<IWebview> obtainAllIWebview() {
        return new ArrayList<>(webviews);
    }

    /**
     * Makes a web view for url and returns it; afterwards, on the main thread, the listener hears
     * "ready" (-1, the web view) and then "loaded" (1).
     */
    public static IWebview createWebview(Activity activity, String url, String appid, IWebviewStateListener listener) {
        StandInWebview webview = new StandInWebview(activity, appid, url);
        addWebview(webview);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onCallBack(WEBVIEW_READY, webview);
            listener.onCallBack(PAGE_LOADED, webview);
        });
        return webview;
    }

    public static void attach(ViewGroup parent, IWebview webview) {
        parent.addView(webview.obtainFrameView().obtainMainView());
    }

    /** Closes the web view: it leaves the runtime's list and its view's parent. */
    public static void closeWebView(IWebview webview) {
        webviews.remove(webview);
        View view = webview.obtainFrameView().obtainMainView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void addWebview(StandInWebview webview) {
        webviews.add(webview);
    }

    public static void removeWebview(StandInWebview webview) {
        webviews.remove(webview);
    }
}
