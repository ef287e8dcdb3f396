/*
 * A time range over a source that also carries a Bitmap frame, which is set and read apart from
 * the range values.
 */
package com.lorvono.xdzl.media.bean;

import android.graphics.Bitmap;

public class QlTimelineRange extends QlTimeRange {

    private Bitmap frame;

    public QlTimelineRange(QlMediaSource source, long start, long duration) {
        super(source, start, duration);
    }

    public Bitmap getFrame() {
        return frame;
    }

    public void setFrame(Bitmap frame) {
        this.frame = frame;
    }
}
