package com.lorvono.xdzl.media.listeners;

/**
 * Called on the GL thread after each preview frame has been drawn.
 */
public interface QlMediaSwitchFilterListener {
    void onDrawFinish();
}
