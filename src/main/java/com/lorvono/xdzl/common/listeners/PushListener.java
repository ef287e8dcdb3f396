/*
 * Callbacks for the start and finish of a push and for a user count, given as a long.
 */
package com.lorvono.xdzl.common.listeners;

public interface PushListener {
    void onPushStart();

    void onPushFinish();

    void onUserNumChange(long userNum);
}
