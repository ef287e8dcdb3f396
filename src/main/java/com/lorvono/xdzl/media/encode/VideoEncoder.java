/*
 * Transcodes the video track through a GL path rather than raw buffers: the encoder's input
 * surface is wrapped in an EGL surface, and the decoder renders into OutputSurface. Each kept
 * frame is drawn there, optionally through a GPU filter, then swapped into the encoder with its
 * timestamp. Output width and height are swapped for 90 and 270 degree rotation, and end of stream
 * is signalled on the encoder's input surface.
 */
package com.lorvono.xdzl.media.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.bean.TrackEncoder;
import com.lorvono.xdzl.media.bean.VideoTrack;
import com.lorvono.xdzl.media.codec.OutputSurface;
import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.media.constants.MediaConstants;
import com.lorvono.xdzl.media.filter.BaseImageFilter;
import com.lorvono.xdzl.media.filter.ImageFilterFactory;
import com.lorvono.xdzl.media.gl.EglEnv;

import java.util.List;

/**
 * 图像解编码
 *
 */
public class VideoEncoder extends AbstractEncoder {
    private OutputSurface outputSurface = null;
    private EglEnv eglEnv = null;
    /**
     * Chosen by setFilterType and attached to the surface only inside initCodec.
     */
    private BaseImageFilter mFilter;
    private boolean isOpenBeauty = false;

    public VideoEncoder(MediaEncoderManager manager, List<QlMediaSource> list, long clipStart, int duration) {
        super(manager, list, clipStart, duration);
    }

    @Override
    public String getMimeType() {
        return MediaConstants.TrackMimeType.VIDEO.name();
    }

    @Override
    public void initCodec(TrackEncoder encoder) {
        MediaFormat decodeVideoFormat = encoder.getMediaFormat();

        // Carries the source size and rotation to OutputSurface.
        VideoTrack videoTrack = new VideoTrack();
        int width = decodeVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = decodeVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        int rotation = decodeVideoFormat.containsKey(MediaFormat.KEY_ROTATION) ?
                decodeVideoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
        videoTrack.width = width;
        videoTrack.height = height;
        videoTrack.rotation = rotation;
        MediaFormat encodeVideoFormat;
        // A 1920×1080 source with rotation 90 gets a 1080×1920 encoder; rotations of 0 and 180
        // keep the source size.
        if (videoTrack.rotation == 0 || videoTrack.rotation == 180) {
            encodeVideoFormat = MediaFormat.createVideoFormat(encoder.getMime(), videoTrack.width, videoTrack.height);
        } else {
            encodeVideoFormat = MediaFormat.createVideoFormat(encoder.getMime(), videoTrack.height, videoTrack.width);
        }
        encodeVideoFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        // Bit rate, frame rate and key-frame interval come from the source when present, else
        // 3,000,000, 30 and 1.
        encodeVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, decodeVideoFormat.containsKey(MediaFormat.KEY_BIT_RATE) ?
                decodeVideoFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 3000000);
        encodeVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, decodeVideoFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ?
                decodeVideoFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30);
        // The Surface color format is what lets createInputSurface be called on this encoder
        // below.
        encodeVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        encodeVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, decodeVideoFormat.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL) ?
                decodeVideoFormat.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) : 1);
        encodeVideoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 6553600);
        MediaCodec mediaCodec;
        try {
            // The encoder is looked up by the source's mime, so the output keeps the source codec.
            mediaCodec = MediaCodec.createEncoderByType(encoder.getMime());
            mediaCodec.configure(encodeVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.setMediaEncoder(mediaCodec);
        } catch (Exception e) {
            throw new IllegalStateException("init video decodec error", e); // start() ends the export
        }

        try {
            //由于build EGLSurface时需要调用MediaCodec的createInputSurface，所以这几个变量需要放到MediaCodec object初始化后初始化
            eglEnv = new EglEnv().eglSetup().buildEGLSurface(mediaCodec.createInputSurface());
            // Decoder creation waits until OutputSurface exists, since its Surface is the
            // decoder's render target.
            outputSurface = new OutputSurface(videoTrack);
            outputSurface.setBeauty(isOpenBeauty);

            MediaCodec mediaDecoder = MediaCodec.createDecoderByType(encoder.getMime());
            // With a Surface configured, decoded frames reach the encoder only by rendering, not
            // through output buffers.
            mediaDecoder.configure(encoder.getMediaFormat(), outputSurface.getSurface(), null, 0);
            encoder.setMediaDecoder(mediaDecoder);
        } catch (Exception e) {
            throw new IllegalStateException("decoder init error", e); // start() ends the export
        }
        // A filter chosen after this point does not reach the surface for this run.
        if (mFilter != null) {
            outputSurface.addGpuFilter(mFilter);
        }
    }

    /**
     * Handles at most one decoder output buffer per call, and returns true once end of stream has
     * been signalled to the encoder.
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
                // Empty buffers and frames not past the clip start are released without rendering:
                // with a first sample at 0 and clipStart 1000 ms, a frame at 1,000,000 µs is
                // dropped.
                final boolean doRender = (info.size != 0
                        && info.presentationTimeUs - encoder.getFirstSampleTimeUs() > clipStart * 1000);
                decoder.releaseOutputBuffer(outputIndex, doRender);
                if (doRender) {
                    // The rendered frame is awaited, drawn into the EGL surface, stamped in
                    // nanoseconds (µs × 1000), and submitted to the encoder by the swap.
                    outputSurface.awaitNewImage();
                    outputSurface.drawImage();
                    eglEnv.setPresentationTime(info.presentationTimeUs * 1000);
                    eglEnv.swapBuffers();
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // Surface input takes end of stream through signalEndOfInputStream rather than
                    // a queued empty buffer.
                    mediaEncoder.signalEndOfInputStream();
                    encodeDone = true;
                    Log.d(TAG, "video codec end");
                }
            }
        return encodeDone;
    }

    @Override
    public void release() {
        if (outputSurface != null) {
            outputSurface.release();
        }
        if (eglEnv != null) {
            eglEnv.release();
        }
        super.release();
    }

    /**
     * Both null and NONE clear the filter.
     */
    public void setFilterType(ImageFilterEnum filterType) {
        if (filterType == null || filterType == ImageFilterEnum.NONE) {
            mFilter = null;
        } else {
            mFilter = ImageFilterFactory.getFilter(filterType);
        }
    }
}
