// Stand-in for the Tencent LiteAV live pusher SDK (a camera device and a stream server). There is
// no camera or encoder here: the pusher keeps its state (preview view, push URL, mute, mirror,
// camera side, beauty settings) and reports the push-begin event (1002) to its listener on the
// main looper, as the SDK does once the stream server accepts the push.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private static final int PUSH_EVT_PUSH_BEGIN = 1002;

    private final Context context;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private String pushUrl;
    private boolean mute;
    private boolean mirror;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
        this.context = context;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /** May be called from any thread; it only records the view the preview goes to. */
    public void startCameraPreview(TXCloudVideoView view) {
        this.previewView = view;
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        this.previewView = null;
    }

    /** Returns 0 when the push starts, -1 for an empty URL. */
    public int startPusher(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.pushUrl = url;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pushUrl != null && listener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("EVT_MSG", "push begin");
                listener.onPushEvent(PUSH_EVT_PUSH_BEGIN, bundle);
            }
        });
        return 0;
    }

    public void stopPusher() {
        this.pushUrl = null;
    }

    public boolean isPushing() {
        return pushUrl != null;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean setMirror(boolean enable) {
        this.mirror = enable;
        return true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Stand-in entries: the state the calls left (there is no device to look at). */
    public boolean isMute() {
        return mute;
    }

    public boolean isMirror() {
        return mirror;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public TXCloudVideoView getPreviewView() {
        return previewView;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }
}
