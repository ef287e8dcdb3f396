/*
 * Transcodes the audio track: initCodec pairs a decoder for the source format with an AAC-LC
 * encoder of the same mime and sample rate, but always with two channels. Each codec() call, made
 * once per pass of the base encode loop, moves at most one decoded buffer into the encoder,
 * widening mono to stereo. When the decoder reaches end of stream, it queues end of stream to the
 * encoder.
 */
package com.lorvono.xdzl.media.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.bean.TrackEncoder;
import com.lorvono.xdzl.media.constants.MediaConstants;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 音频解编码
 */
public class AudioEncoder extends AbstractEncoder {

    public AudioEncoder(MediaEncoderManager manager, List<QlMediaSource> list, long clipStart, int duration) {
        super(manager, list, clipStart, duration);
    }

    @Override
    public String getMimeType() {
        // The enum name is used by the base class to select the track, and by the manager to tell
        // audio progress from video.
        return MediaConstants.TrackMimeType.AUDIO.name();
    }

    @Override
    public void initCodec(TrackEncoder encoder) {
        MediaCodec decoder = null;
        try {
            // Decoder output stays in raw buffers here, with no Surface.
            decoder = MediaCodec.createDecoderByType(encoder.getMime());
            decoder.configure(encoder.getMediaFormat(), null, null, 0);
            encoder.setMediaDecoder(decoder);
        } catch (Exception e) {
            throw new IllegalStateException("decoder init error", e); // start() ends the export
        }

        MediaFormat decodeAudioFormat = encoder.getMediaFormat();
        // The channel count is fixed at 2; mono decoder output is duplicated into both channels in
        // codec().
        MediaFormat encodeAudioFormat = MediaFormat.createAudioFormat(encoder.getMime(),
                decodeAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                2);
        // Uses the source bit rate when the format has one, else 128000.
        encodeAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, decodeAudioFormat.containsKey(MediaFormat.KEY_BIT_RATE) ?
                decodeAudioFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 128000);
        encodeAudioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        try {
            MediaCodec mediaCodec = MediaCodec.createEncoderByType(encoder.getMime());
            mediaCodec.configure(encodeAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.setMediaEncoder(mediaCodec);
        } catch (Exception e) {
            throw new IllegalStateException("init audio decodec error", e); // start() ends the export
        }
    }

    /**
     * Returns true only after end of stream has been queued into the encoder, which tells the base
     * loop to stop calling this method.
     */
    @Override
    public boolean codec(TrackEncoder encoder, MediaCodec.BufferInfo info) {
        boolean encodeDone = false;
        MediaCodec decoder = encoder.getMediaDecoder();
        MediaCodec mediaEncoder = encoder.getMediaEncoder();
            int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {

            } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                decoder.getOutputFormat();
            } else if (outputIndex >= 0) {
                // With a first sample at 0 and clipStart 1000 ms, a buffer at 1,000,000 µs is
                // dropped, since the test is strictly greater, and one at 1,023,000 µs is kept.
                final boolean doRender = (info.size != 0
                        && info.presentationTimeUs - encoder.getFirstSampleTimeUs() > clipStart * 1000);
                final boolean isEndOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                if (doRender && !isEndOfStream) {
                    ByteBuffer buffer = decoder.getOutputBuffer(outputIndex);
                    int inputIndex = mediaEncoder.dequeueInputBuffer(TIMEOUT_USEC);
                    while (inputIndex < 0 && !isReleased()) { // the chunk waits for a free input buffer
                        inputIndex = mediaEncoder.dequeueInputBuffer(TIMEOUT_USEC);
                    }
                    if (inputIndex >= 0) {
                        ByteBuffer encodeInputBuffer = mediaEncoder.getInputBuffer(inputIndex);
                        encodeInputBuffer.clear();
                        if (decoder.getOutputFormat(outputIndex).getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1) { // mono: made stereo
                            byte[] tempByte = new byte[info.size];
                            buffer.get(tempByte);
                            buffer.clear();
                            byte tempChannelSize = 2;
                            byte[] extendByte = new byte[info.size * tempChannelSize];
                            // Each 2-byte sample at index goes to both channels starting at
                            // index*2: input a0 a1 b0 b1 becomes a0 a1 a0 a1 b0 b1 b0 b1, so 4
                            // bytes become 8.
                            for (int index = 0; index < info.size; )
                            {
                                // 1、第一声道，复制2个字节
                                extendByte[index * tempChannelSize + 0] = tempByte[index + 0];
                                extendByte[index * tempChannelSize + 1] = tempByte[index+ 1];
                                // 2、第二声道，复制同样的2个字节
                                extendByte[index * tempChannelSize + 2] = tempByte[index+ 0];
                                extendByte[index * tempChannelSize + 3] = tempByte[index + 1];
                                index = index+ 2;
                            }
                            encodeInputBuffer.put(extendByte);
                            // The queued length is the doubled size, and the decoder's timestamp
                            // is kept.
                            mediaEncoder.queueInputBuffer(inputIndex, 0, extendByte.length, info.presentationTimeUs, 0);
                        } else {
                            // Other channel counts are copied unchanged.
                            encodeInputBuffer.put(buffer);
                            mediaEncoder.queueInputBuffer(inputIndex, info.offset, info.size, info.presentationTimeUs, 0);
                        }
                    }
                }
                // Once end of stream arrives, waits for a free encoder input buffer and queues an
                // empty end-of-stream buffer with time 0.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    int inputIndex = mediaEncoder.dequeueInputBuffer(TIMEOUT_USEC);
                    while (inputIndex < 0 && !isReleased()) {
                        inputIndex = mediaEncoder.dequeueInputBuffer(TIMEOUT_USEC);
                    }
                    mediaEncoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    encodeDone = true;
                    Log.d(TAG, "audio codec end");
                } else {
                    // Non-final decoder buffers go back to the decoder whether or not they were
                    // used.
                    decoder.releaseOutputBuffer(outputIndex, false);
                }
            }
        return encodeDone;
    }
}
