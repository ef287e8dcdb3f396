/*
 * Adds an encoder MediaCodec to a decoding track, which is started and released together with the
 * decoder. start returns when there is no encoder or the track is already started. Otherwise it
 * starts the decoder, if one is set, and then the encoder.
 */
package com.lorvono.xdzl.media.bean;

import android.media.MediaCodec;
import android.util.Log;

import com.lorvono.xdzl.media.adapters.MediaDecoderListener;

public class TrackEncoder extends TrackDecoder {
    private static final String TAG = TrackEncoder.class.getName();
    private MediaCodec mediaEncoder;

    public TrackEncoder() {
        super();
    }

    public TrackEncoder(String path) {
        super(path);
    }

    @Override
    public void start(MediaDecoderListener decoderListener) {
        if (null == this.mediaEncoder || this.isStart()) return;
        super.start(decoderListener);
        this.mediaEncoder.start();
    }

    @Override
    public void release() {
        // The base release runs first, freeing the decoder and extractor before the encoder.
        super.release();
        if (this.mediaEncoder != null) {
            try {
                this.mediaEncoder.stop();
                this.mediaEncoder.release();
            } catch (Exception e) {
                Log.e(TAG, "media encoder release error", e);
            }
        }
    }


    public MediaCodec getMediaEncoder() {
        return mediaEncoder;
    }

    public void setMediaEncoder(MediaCodec mediaEncoder) {
        this.mediaEncoder = mediaEncoder;
    }

}
