package com.lorvono.xdzl.media.listeners;

/**
 * Playback progress of the preview, in milliseconds, called from a polling thread.
 */
public interface QlMediaPreviewProcessListener {
    void process(long position, long duration, double percent);
}
