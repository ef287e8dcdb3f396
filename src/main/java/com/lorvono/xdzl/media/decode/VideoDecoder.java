/*
 * Plays a video track by pulling samples from the extractor into MediaCodec and rendering each
 * decoded frame to the codec's output surface. The paths, surface, listener, play flags and input
 * feeding come from AbstractDecoder. That base class is expected to call selectTrack() before
 * decode() on each TrackDecoder. decode() loops until the thread is interrupted, playback stops,
 * end of stream is reached or the current slice ends.
 */
package com.lorvono.xdzl.media.decode;

import android.media.MediaCodec;
import android.util.Log;
import android.view.Surface;

import com.lorvono.xdzl.media.adapters.MediaDecoderListener;
import com.lorvono.xdzl.media.bean.TrackDecoder;

public class VideoDecoder extends AbstractDecoder {

    public VideoDecoder(String[] paths, Surface surface, MediaDecoderListener listener) {
        this.paths = paths;
        this.surface = surface;
        this.listener = listener;
    }

    @Override
    public void selectTrack(TrackDecoder decoder) {
        if (decoder == null) {
            return;
        }
        decoder.selectVideoTrack();
    }

    @Override
    public void decode(TrackDecoder decoder) {
        if (decoder  == null) {
            return;
        }

        MediaCodec mediaDecoder = decoder.getMediaDecoder();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        boolean isOver = false;
        // Paced from the extractor's first sample, which a seek may have moved past 0.
        long presentationTime = System.currentTimeMillis() - decoder.getMediaExtractor().getSampleTime() / 1000;

        while (!Thread.interrupted() && isPlaying) {
            if (isPause) {
                // While paused, the loop keeps checking the flags without feeding or draining the
                // codec.
                continue;
            }

            if (!isOver) {
                isOver = decodeMediaData(decoder);
            }
            int index = mediaDecoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            switch (index) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Log.d(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    Log.d(TAG, "INFO_TRY_AGAIN_LATER");
                    break;
                default:
                    decodeDelay(bufferInfo, presentationTime);
                    // Passing true renders the buffer to the codec's surface as it is released.
                    mediaDecoder.releaseOutputBuffer(index, true);
                    break;
            }
            // All decoded frames have been rendered, we can stop playing now
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log.v(TAG, "buffer stream end");
                break;
            }

            // isEnd is set outside this method; it ends this slice's loop without waiting for end
            // of stream.
            if (isEnd) {
                Log.d(TAG, "slice decode end,index:" + getCurrentSliceIndex());
                break;
            }
        }
    }
}
