/*
 * Describes one media file and an optional clip of it, reading track formats through a
 * MediaExtractor opened on demand. The original duration is the KEY_DURATION of the first track
 * matching TrackMimeType.VIDEO's name, or else AUDIO's. It is cached once it is non-zero. A clip
 * duration, when set, overrides it. clip stores the values and then checks them against the
 * original duration. getTimeRange turns the values into a QlTimeRange.
 */
package com.lorvono.xdzl.media.bean;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.lorvono.xdzl.media.constants.MediaConstants;
import com.lorvono.xdzl.media.exceptions.QlMediaDurationOverException;

import java.io.IOException;

public class QlMediaSource {
    private static final String TAG = QlMediaSource.class.getName();
    MediaExtractor extractor;
    private String path = null;
    private int start = 0;
    private long duration = 0;
    private long originDuration = 0;

    public QlMediaSource(String path) {
        this.path = path;
    }

    /**
     * The data source is set again on every call, even when the extractor already exists. A
     * failure to open is only printed, and the extractor is returned anyway.
     */
    public MediaExtractor getExtractor() {
        if (this.extractor == null) {
            this.extractor = new MediaExtractor();
        }
        try {
            this.extractor.setDataSource(this.path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this.extractor;
    }

    public int getTrackCount() {
        return getExtractor().getTrackCount();
    }

    /**
     * Returns the first track whose MIME string starts with mimeType, or null. getTrackCount runs
     * first, so extractor is already set when it is used here.
     */
    public MediaFormat getTrack(String mimeType) {
        MediaFormat mediaFormat;
        int trackCount = this.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            mediaFormat = this.extractor.getTrackFormat(i);
            if (mediaFormat.getString(MediaFormat.KEY_MIME).startsWith(mimeType)) {
                return mediaFormat;
            }
        }
        return null;
    }


    public long getOriginDuration() {
        // Zero means not read yet, so a file with no matching track is looked up again on every
        // call.
        if (this.originDuration == 0) {
            MediaFormat mediaFormat = this.getTrack(MediaConstants.TrackMimeType.VIDEO.name());
            if (null == mediaFormat) {
                mediaFormat = this.getTrack(MediaConstants.TrackMimeType.AUDIO.name());
            }
            if (mediaFormat != null) {
                this.originDuration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
            }
        }

        return this.originDuration;
    }

    public long getDuration() {
        // A duration of 0 means no clip length has been set.
        if (this.duration == 0L) {
            return this.getOriginDuration();
        }
        return this.duration;
    }

    /**
     * The new start is kept even when the check throws.
     */
    public void clip(int start) throws QlMediaDurationOverException {
        this.start = start;
        long originDuration = this.getOriginDuration();
        if (this.start > originDuration) {
            throw new QlMediaDurationOverException(start, this.duration);
        }
    }

    /**
     * Both values are stored before the check. For example, start 2,000,000 plus 4,000,000 against
     * an original 5,000,000 throws, yet getDuration afterwards reports 4,000,000.
     */
    public void clip(int start, int clipDuration) throws QlMediaDurationOverException {
        this.start = start;
        this.duration = clipDuration;
        long originDuration = this.getOriginDuration();
        if (start + clipDuration > originDuration) {
            throw new QlMediaDurationOverException(this.duration, originDuration);
        }
    }


    /**
     * A release failure is logged at debug level and not rethrown.
     */
    public void release() {
        if (null != this.extractor) {
            try {
                this.extractor.release();
            } catch (Exception e) {
                Log.d(TAG, "extractor release error", e);
            }
        }
    }

    /**
     * Builds a new range on every call from the current clip values, in milliseconds (the unit
     * QlMediaPlayer compares with its position).
     */
    public QlTimeRange getTimeRange(){
        return new QlTimeRange(this,this.start / 1000,this.getDuration() / 1000);
    }

    public String getPath() {
        return this.path;
    }
}
