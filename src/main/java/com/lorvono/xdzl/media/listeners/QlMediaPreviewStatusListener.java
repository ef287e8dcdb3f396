package com.lorvono.xdzl.media.listeners;

/**
 * Player status changes; the values are MediaConstants.PlayerStatus codes (1 play, 0 pause,
 * -1 stop).
 */
public interface QlMediaPreviewStatusListener {
    void statusChanged(int status);
}
