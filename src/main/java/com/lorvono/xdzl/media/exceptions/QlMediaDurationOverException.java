package com.lorvono.xdzl.media.exceptions;

/**
 * Thrown when a clip reaches past the end of its source.
 */
public class QlMediaDurationOverException extends Exception {
    public QlMediaDurationOverException(long duration, long originDuration) {
        super("media duration over,duration:" + duration + ",origin duration:" + originDuration);
    }
}
