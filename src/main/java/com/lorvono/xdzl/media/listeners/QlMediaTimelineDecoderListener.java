package com.lorvono.xdzl.media.listeners;

import com.lorvono.xdzl.media.bean.QlTimelineRange;

/**
 * Receives each timeline range once its frame has been decoded (the frame may be null).
 */
public interface QlMediaTimelineDecoderListener {
    void load(QlTimelineRange range);
}
