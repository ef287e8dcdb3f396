/*
 * Two callbacks, each given a long time: scrolling and idle.
 */
package com.lorvono.xdzl.weight.listener;

public interface VideoClipTimelineScrollListener {

    void scrolling(long currentTime);

    void idle(long currentTime);

}
