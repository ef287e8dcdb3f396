/*
 * Transcodes one track of the first source into the muxer owned by MediaEncoderManager, on
 * whichever thread calls start(). start() opens the track once, has the subclass build its decoder
 * and encoder in initCodec, then runs encode() until the encoder emits end of stream or release()
 * sets released. Each loop pass feeds clipped samples to the decoder, lets codec() move decoder
 * output into the encoder, and drains encoder output into the muxer. Sibling encoders coordinate
 * through manager.lock so that no sample is written before the muxer starts.
 */
package com.lorvono.xdzl.media.encode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.bean.TrackEncoder;
import com.lorvono.xdzl.media.listeners.QlMediaEncoderListener;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 抽象解编码类
 *
 */
public abstract class AbstractEncoder {

    protected static final String TAG = AbstractEncoder.class.getName();
    //异步编解码超时时间
    protected final int TIMEOUT_USEC = 0;
    protected List<QlMediaSource> sourceList;
    /**
     * Owns the shared muxer and lock; a failure in this track releases the whole manager.
     */
    protected MediaEncoderManager manager;
    protected QlMediaEncoderListener listener;
    /**
     * 裁剪开始时间,单位毫秒
     */
    protected long clipStart = 0;
    /**
     * 裁剪时长,单位毫秒
     */
    protected long clipDuration = -1;

    /**
     * Null until start() calls _init, which is why the manager null-checks getTracker().
     */
    private TrackEncoder tracker;
    private boolean muxStarted = false;
    /**
     * True only once encode() and release() returned without an exception; the manager finishes
     * when every encoder has it.
     */
    private boolean finished = false;
    /**
     * Set by release(), possibly from another encoder's thread; both encode loops test it to stop.
     */
    private boolean released = false;

    /**
     * A negative clipStart is clamped to 0; a duration of 0 or less is replaced by the track
     * duration in _init.
     */
    protected AbstractEncoder(MediaEncoderManager manager, List<QlMediaSource> list,
                              long clipStart, int duration) {
        this.manager = manager;
        this.sourceList = list;
        this.clipStart = clipStart < 0 ? 0 : clipStart;
        this.clipDuration = duration;
    }

    /**
     * The tracker check makes this run once; the track is selected before initCodec reads its mime
     * and format.
     */
    private void _init(QlMediaSource source) {
        if (tracker != null) {
            return;
        }
        tracker = new TrackEncoder(source.getPath());
        tracker.selectTrack(getMimeType());
        if (clipDuration <= 0) {
            clipDuration = tracker.getDuration();
        }
        initCodec(tracker);
    }

    /**
     * 初始化编解码器
     *
     */
    public abstract void initCodec(TrackEncoder encoder);

    /**
     * 编解码
     *
     */
    public abstract boolean codec(TrackEncoder encoder, MediaCodec.BufferInfo info);

    /**
     * 获取mime类型
     *
     */
    public abstract String getMimeType();

    public void start() {
        try {
            if (listener != null) {
                listener.onStart();
            }
            _init(sourceList.get(0));
            tracker.start(null);
            encode(tracker);
            // Because release() has already set released, an exception from onFinish does not
            // release the manager a second time.
            release();
            finished = true;
            if (listener != null) {
                listener.onFinish();
            }
            Log.e(TAG, "encoder run finish");
        } catch (Exception e) {
            Log.e(TAG, "encoder run error", e);
            if (!released) { // the first track that fails ends the whole export: every encoder and the muxer are released
                manager.release();
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }
    }

    /**
     * 解编码
     */
    protected void encode(TrackEncoder encoder) {
        MediaCodec decoder = encoder.getMediaDecoder();
        MediaCodec mediaEncoder = encoder.getMediaEncoder();
        MediaExtractor extractor = encoder.getMediaExtractor();
        MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
        long firstTimestamp = encoder.getFirstSampleTimeUs();
        // Times here are in microseconds: a first sample at 0 and clipStart 2500 ms seek to
        // 2,500,000 µs, landing on a sync sample; frames before the clip start are dropped later
        // in codec().
        extractor.seekTo(firstTimestamp + 1000 * clipStart, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        boolean encodeDone = false;
        long lastPresentationTimeUs = -1L;
        int muxTrackIndex = -1;
        // decodeFinish stops input after end of stream was queued to the decoder; codecDone stops
        // calling codec() once it has forwarded end of stream to the encoder.
        boolean decodeFinish = false;
        boolean codecDone = false;
        while (!encodeDone && !released) {
            if (!decodeFinish) {
                // TIMEOUT_USEC is 0, so each dequeue only polls and the loop spins.
                int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                    inputBuffer.clear();
                    //只送入裁剪范围内的数据
                    int sampleSize = extractor.readSampleData(inputBuffer, 0);
                    // With a first sample at 0, clipStart 1000 ms and clipDuration 3000 ms, a
                    // sample at 3,999,000 µs gives 2,999,000 < 3,000,000 and is fed, while one at
                    // 4,000,000 µs ends the input; a sample size of 0 or less ends it too.
                    if (extractor.getSampleTime() - firstTimestamp - clipStart * 1000 < clipDuration * 1000
                            && sampleSize > 0) {
                        decoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                        extractor.advance();
                    } else {
                        //送入空数据的结束标志
                        decoder.queueInputBuffer(inputIndex, 0, 0, 0,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        decodeFinish = true;
                    }
                }
            }
            if (!codecDone && !released) {
                codecDone = codec(encoder, decodeInfo);
            }

            boolean encodeOutputAvailable = true;
            // Drains every ready encoder buffer until try-again-later or end of stream.
            while (encodeOutputAvailable && !released) {
                int outputIndex = mediaEncoder.dequeueOutputBuffer(encodeInfo, TIMEOUT_USEC);
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    encodeOutputAvailable = false;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    //无需处理
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = mediaEncoder.getOutputFormat();
                    synchronized (manager.lock) { // the track is added before another encoder can start the muxer
                        // Set before startMux so that startMux already counts this track as added.
                        muxStarted = true;
                        muxTrackIndex = manager.startMux(format);
                    }
                } else if (outputIndex >= 0) {
                    ByteBuffer outputBuffer = mediaEncoder.getOutputBuffer(outputIndex);
                    final boolean isEndOfStream = (encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encodeDone = isEndOfStream;
                    if (encodeDone) {
                        encodeOutputAvailable = false;
                    }
                    if (encodeInfo.presentationTimeUs == 0 && !encodeDone) {
                        mediaEncoder.releaseOutputBuffer(outputIndex, false);
                        continue;
                    }
                    if (encodeInfo.size != 0) {
                        // Checked again under the lock so a wait starts only while the muxer is
                        // still stopped; startMux or release() wakes it.
                        if (!manager.isMuxStarted()) {
                            //等待mediaMuxer启动
                            synchronized (manager.lock) {
                                if (!manager.isMuxStarted()) {
                                    try {
                                        manager.lock.wait();
                                    } catch (InterruptedException e) {
                                        Log.e(TAG, "manager lock error", e);
                                    }
                                }
                            }
                        }
                        // Samples whose timestamp does not increase are dropped.
                        if (encodeInfo.presentationTimeUs > lastPresentationTimeUs) {
                            manager.getMuxer().writeSampleData(muxTrackIndex, outputBuffer, encodeInfo);
                            lastPresentationTimeUs = encodeInfo.presentationTimeUs;
                            if (listener != null) {
                                // For example, 1,500,000 µs in a 3000 ms clip gives 1,500,000 /
                                // 3,000,000 × 100 = 50.
                                listener.onProcess(getMimeType(), (int) (lastPresentationTimeUs
                                        / (clipDuration * 1000.0) * 100));
                            }
                        }
                    }
                    mediaEncoder.releaseOutputBuffer(outputIndex, false);
                }
            }
        }
    }

    /**
     * released is set first so that loops on another thread stop at their next check.
     */
    public void release() {
        released = true;
        tracker.release();
    }

    public boolean isMuxStarted() {
        return muxStarted;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isReleased() {
        return released;
    }

    public void setListener(QlMediaEncoderListener listener) {
        this.listener = listener;
    }

    public TrackEncoder getTracker() {
        return tracker;
    }
}
