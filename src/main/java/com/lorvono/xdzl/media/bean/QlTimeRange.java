package com.lorvono.xdzl.media.bean;

/**
 * A part of one source: where it starts and how long it lasts. The unit is the one the creator
 * uses; the timeline and the preview use milliseconds.
 */
public class QlTimeRange {
    private QlMediaSource source;
    private long start;
    private long duration;

    public QlTimeRange(QlMediaSource source, long start, long duration) {
        this.source = source;
        this.start = start;
        this.duration = duration;
    }

    public QlMediaSource getSource() {
        return source;
    }

    public long getStart() {
        return start;
    }

    public long getDuration() {
        return duration;
    }
}
