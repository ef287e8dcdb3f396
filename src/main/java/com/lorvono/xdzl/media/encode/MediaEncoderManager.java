/*
 * Runs one export of the first source to an MP4 file: a video encoder and, when the first source
 * has an audio track, an audio encoder write into one MediaMuxer. start() hands each encoder to a
 * static pool of four threads, so the tracks transcode in parallel. startMux starts the muxer only
 * after every encoder has added its track. lock carries both that step and the wake-up of encoders
 * waiting to write. The listener wrapper forwards start, errors and video progress, and reports
 * finish once every encoder is finished; release() tears everything down after a failure.
 */
package com.lorvono.xdzl.media.encode;

import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.media.constants.MediaConstants;
import com.lorvono.xdzl.media.listeners.QlMediaEncoderListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 合成管理类
 *
 */
public class MediaEncoderManager {

    private static final String TAG = MediaEncoderManager.class.getName();
    /**
     * Static, so every manager shares these four threads; one export uses at most two of them.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(4);

    private List<AbstractEncoder> encoderList;
    /**
     * Stays null if construction failed, since that error is only logged.
     */
    private MediaMuxer muxer;
    private QlMediaEncoderListener encoderListener;
    private boolean muxStarted = false;
    /**
     * Set when the muxer is stopped, so that release() does not stop it a second time after
     * onFinish.
     */
    private boolean finished = false;
    /**
     * Shared with the encoders, both for startMux and for waiting until the muxer has started.
     */
    public Object lock = new Object();

    public MediaEncoderManager(List<QlMediaSource> sourceList, String outPath, long clipStart, int clipDuration) {
        this.encoderList = new ArrayList<>();
        encoderList.add(new VideoEncoder(this, sourceList, clipStart, clipDuration));
        if (sourceList.get(0).getTrack(MediaConstants.TrackMimeType.AUDIO.name()) != null) // a silent video has no audio to wait for
            encoderList.add(new AudioEncoder(this, sourceList, clipStart, clipDuration));
        try {
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            Log.e(TAG, "muxer init error,path=" + outPath, e);
        }
    }

    /**
     * Must be called before start(), since encoders read their listener as they run; a null
     * listener is ignored, and encoders added later through add() get no listener.
     */
    public void setListener(QlMediaEncoderListener listener) {
        if (listener == null) {
            return;
        }
        encoderListener = listener;
        QlMediaEncoderListener encoderManagerListener = new EncoderManagerListener();
        for (AbstractEncoder encoder : encoderList) {
            encoder.setListener(encoderManagerListener);
        }
    }

    private class EncoderManagerListener implements QlMediaEncoderListener {
        @Override
        public void onStart() {
            if (encoderListener != null) {
                encoderListener.onStart();
            }
        }

        @Override
        public void onProcess(String type, int percent) {
            if (encoderListener != null) {
                if (MediaConstants.TrackMimeType.VIDEO.name().equals(type)) {
                    encoderListener.onProcess(type, percent);
                } else {
                    Log.d(TAG, type + " encode progress:" + percent + "%");
                }
            }
        }

        @Override
        synchronized public void onFinish() {
            if (finished) {
                return;
            }
            for (AbstractEncoder encoder : encoderList) {
                if (!encoder.isFinished()) {
                    return;
                }
            }
            finished = true;
            muxer.stop();
            muxer.release();
            if (encoderListener != null) {
                encoderListener.onFinish();
            }
        }

        @Override
        public void onError(Exception e) {
            if (encoderListener != null) {
                encoderListener.onError(e);
            }
        }
    }

    public void add(AbstractEncoder encoder) {
        encoderList.add(encoder);
    }

    /**
     * AbstractEncoder calls this while holding lock, so addTrack and the readiness check run under
     * it. Video's format arriving first leaves audio unstarted and the muxer stopped; audio's
     * format then makes all encoders ready and starts the muxer.
     */
    public int startMux(MediaFormat format) {
        int muxTrack = muxer.addTrack(format);
        synchronized (lock) {
            if (!muxStarted) {
                boolean ready = true;
                for (AbstractEncoder encoder : encoderList) {
                    if (!encoder.isMuxStarted()) {
                        ready = false;
                        break;
                    }
                }
                if (ready) {
                    muxer.start();
                    muxStarted = true;
                    lock.notify();
                }
            }
        }
        return muxTrack;
    }

    /**
     * Only takes effect if called before start(), since VideoEncoder attaches the filter in
     * initCodec.
     */
    public void setFilterType(ImageFilterEnum filterType) {
        for (AbstractEncoder encoder : encoderList) {
            if (encoder instanceof VideoEncoder) {
                ((VideoEncoder) encoder).setFilterType(filterType);
            }
        }
    }

    public void start() {
        for (final AbstractEncoder encoder : encoderList) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    encoder.start();
                }
            });
        }
    }

    /**
     * A failure releasing one encoder is logged, so the rest are still released.
     */
    public void release() {
        for (AbstractEncoder encoder : encoderList) {
            try {
                encoder.release();
            } catch (Exception e) {
                Log.e(TAG, "release encoder error,mime type:" + encoder.getMimeType(), e);
            }
        }
        synchronized (lock) {
            lock.notifyAll(); // an encoder waiting for the muxer to start stops waiting
        }
        if (muxer != null) {
            if (muxStarted && !finished) { // not started, or already stopped by onFinish or an earlier release
                muxer.stop();
            }
            finished = true;
            muxer.release();
        }
    }

    /**
     * Returns null until the video encoder's tracker exists, which happens only after its start()
     * has begun.
     */
    public MediaFormat getVideoFormat() {
        for (AbstractEncoder encoder : encoderList) {
            if (encoder.getTracker() != null && encoder.getTracker().isVideo()) {
                return encoder.getTracker().getMediaFormat();
            }
        }
        return null;
    }

    public boolean isMuxStarted() {
        return muxStarted;
    }

    public MediaMuxer getMuxer() {
        return muxer;
    }

}
