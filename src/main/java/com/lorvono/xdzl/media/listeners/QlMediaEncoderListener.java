package com.lorvono.xdzl.media.listeners;

/**
 * Export events. They are called on the encoder threads.
 */
public interface QlMediaEncoderListener {
    void onStart();

    /**
     * @param type    the track being encoded, "video" or "audio"
     * @param percent 0 to 100
     */
    void onProcess(String type, int percent);

    void onFinish();

    /**
     * The export failed and was released; no onFinish follows.
     */
    void onError(Exception e);
}
