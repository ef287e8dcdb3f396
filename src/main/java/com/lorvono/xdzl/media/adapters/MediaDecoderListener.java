/*
 * Abstract callbacks for a decoder: size and rotation once it is initialised, progress, status
 * changes using the three STATUS constants, reset and teardown.
 */
package com.lorvono.xdzl.media.adapters;

public abstract class MediaDecoderListener {
    public static final int STATUS_STOP = -1;
    public static final int STATUS_PLAY = 1;
    public static final int STATUS_PAUSE = 0;

    public abstract void inited(int width, int height, float rotation);

    public abstract void onProcess(final float position);

    public abstract void statusChanged(final int status);

    public abstract void reset();

    public abstract void destroyed();
}
