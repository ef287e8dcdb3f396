package com.lorvono.xdzl.media.bean;

/**
 * Size of a video track as stored, and the clockwise rotation (0, 90, 180 or 270) it must be
 * shown with.
 */
public class VideoTrack {
    public int width;
    public int height;
    public int rotation;
}
