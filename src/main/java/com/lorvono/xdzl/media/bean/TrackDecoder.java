/*
 * Holds one track of a file for decoding: an extractor on the path, the selected track's format,
 * its duration in milliseconds and, for video, width, height and rotation in a VideoTrack. The
 * MediaCodec decoder is not created here; a caller supplies it with setMediaDecoder. start then
 * starts it, guarded by the isStart flag. release stops and releases the decoder, then releases
 * the extractor, logging any failure.
 */
package com.lorvono.xdzl.media.bean;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.lorvono.xdzl.media.adapters.MediaDecoderListener;
import com.lorvono.xdzl.media.constants.MediaConstants;

public class TrackDecoder {

    private static final String TAG = TrackDecoder.class.getName();
    private String path;
    private MediaCodec mediaDecoder;
    private MediaExtractor mediaExtractor;
    private MediaFormat mediaFormat;
    private long duration = 0;
    private boolean isStart = false;
    private long firstSampleTimeUs;
    private boolean isVideo = false;
    private VideoTrack info;

    public TrackDecoder() {

    }

    /**
     * If the path cannot be opened, the error is logged and the extractor field stays null.
     * selectTrack then finds no track.
     */
    public TrackDecoder(String path) {
        this.setPath(path);
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            this.setMediaExtractor(extractor);
        } catch (Exception e) {
            Log.e(TAG, "set extractor path error,path=" + path, e);
        }
    }


    public void selectVideoTrack() {
        this.selectTrack(MediaConstants.TrackMimeType.VIDEO.name());
    }

    public void selectAudioTrack() {
        this.selectTrack(MediaConstants.TrackMimeType.AUDIO.name());
    }


    /**
     * Takes the first track whose MIME type starts with mimeType and selects it on the extractor.
     * It records that track's format, its current sample time and its duration.
     */
    public void selectTrack(String mimeType) {
        MediaFormat mediaFormat;
        int trackIndex = -1;
        // Without an extractor (the path could not be opened) no track is selected.
        for (int i = 0; this.mediaExtractor != null && i < this.mediaExtractor.getTrackCount(); i++) {
            mediaFormat = this.mediaExtractor.getTrackFormat(i);
            if (mediaFormat.getString(MediaFormat.KEY_MIME).startsWith(mimeType)) {
                trackIndex = i;
                this.mediaExtractor.selectTrack(trackIndex);
                this.setMediaFormat(mediaFormat);
                // Read right after selection, while the extractor is still at the track's first
                // sample.
                setFirstSampleTimeUs(this.mediaExtractor.getSampleTime());
                // KEY_DURATION is in microseconds, so dividing by 1000 stores milliseconds:
                // 5,000,000 becomes 5000.
                setDuration(mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000);
                // Only an exact match with the VIDEO name marks the track as video, and that is
                // the name selectVideoTrack passes.
                if (MediaConstants.TrackMimeType.VIDEO.name().equals(mimeType)) {
                    this.isVideo = true;
                    this.info = new VideoTrack();
                    this.info.width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                    this.info.height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    // Rotation is 0 when the format has no rotation key.
                    this.info.rotation = mediaFormat.containsKey(MediaFormat.KEY_ROTATION) ? mediaFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
                }
                break;
            }
        }
        // A missing track is only logged. The format, duration and video flag keep their earlier
        // values.
        if (trackIndex < 0) {
            Log.e(TAG, "extractor track null ,media type:" + mimeType);
        }
    }

    /**
     * decoderListener is not used here. start does nothing without a decoder or once the flag is
     * set.
     */
    public void start(MediaDecoderListener decoderListener) {
        if (this.mediaDecoder == null || this.isStart) return;
        this.isStart = true;
        this.mediaDecoder.start();
    }

    /**
     * The decoder and the extractor are released in separate try blocks, so a failure with one
     * does not skip the other.
     */
    public void release() {
        if (null != this.mediaDecoder) {
            try {
                this.mediaDecoder.stop();
                this.mediaDecoder.release();
            } catch (Exception e) {
                Log.e(TAG, "media decoder release error", e);
            }
        }
        if (mediaExtractor != null) {
            try {
                this.mediaExtractor.release();
            } catch (Exception e) {
                Log.e(TAG, "media extractor release error", e);
            }
        }
    }

    public String getMime() {
        // Returns an empty string when no track has been selected.
        if (null == this.mediaFormat) return "";
        return this.mediaFormat.getString(MediaFormat.KEY_MIME);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MediaCodec getMediaDecoder() {
        return mediaDecoder;
    }

    public void setMediaDecoder(MediaCodec mediaDecoder) {
        this.mediaDecoder = mediaDecoder;
    }

    public MediaExtractor getMediaExtractor() {
        return mediaExtractor;
    }

    public void setMediaExtractor(MediaExtractor mediaExtractor) {
        this.mediaExtractor = mediaExtractor;
    }

    public MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    public void setMediaFormat(MediaFormat mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public long getFirstSampleTimeUs() {
        return firstSampleTimeUs;
    }

    public void setFirstSampleTimeUs(long firstSampleTimeUs) {
        this.firstSampleTimeUs = firstSampleTimeUs;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public VideoTrack getInfo() {
        return info;
    }
}
