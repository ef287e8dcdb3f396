/*
 * Collects media files by path and runs a preview and an export over them. A QlMediaPreview must
 * be given through setPreview before preview, play, pause, seekTo or switchFilter are called.
 * preview hands the source paths and the stored listeners to it and starts it. export creates a
 * QlMediaExport from a Context on first use and passes it the sources and the last chosen filter.
 * release frees the preview, the export and each source.
 */
package com.lorvono.xdzl.media.bean;

import android.content.Context;

import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.media.exceptions.QlMediaSourceNotExistsException;
import com.lorvono.xdzl.media.listeners.QlMediaEncoderListener;
import com.lorvono.xdzl.media.listeners.QlMediaPreviewStatusListener;
import com.lorvono.xdzl.media.listeners.QlMediaPreviewProcessListener;
import com.lorvono.xdzl.media.preview.QlMediaPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class QlMediaEditor {
    /**
     * Sources are kept in the order they were added, and preview and export both use that order.
     */
    List<QlMediaSource> sources = new ArrayList<>();
    private ImageFilterEnum imageFilter;
    /**
     * 预览
     */
    private QlMediaPreview preview;
    /**
     * 导出
     */
    private QlMediaExport export;
    /*
     * preview process listener
     */
    private QlMediaPreviewProcessListener processListener;
    private QlMediaPreviewStatusListener statusListener;
    private QlMediaEncoderListener encoderListener;


    /**
     * Paths are added in array order. The first missing file throws, and the paths before it stay
     * added.
     */
    public void addSourcesWithPaths(String[] paths) throws QlMediaSourceNotExistsException {
        for (String path : paths) {
            addSource(path);
        }
    }

    public void addSource(String path) throws QlMediaSourceNotExistsException {
        File source = new File(path);
        // The file is only checked for existence here; it is not opened.
        if (!source.exists()) {
            throw new QlMediaSourceNotExistsException(path);
        }
        this.sources.add(new QlMediaSource(path));
    }

    /**
     * The filter is applied to the preview at once and also kept for the next export.
     */
    public void switchFilter(ImageFilterEnum filter) {
        this.imageFilter = filter;
        this.preview.switchFilter(filter);
    }

    /**
     * The export object is made once and reused. Its listener is set again on each call, so a
     * listener changed through setListener is used by the next export.
     */
    public void export(Context context) {
        if (export == null) {
            export = new QlMediaExport(context);
        }
        this.export.setListener(this.encoderListener);
        this.export.export(sources, imageFilter);
    }

    /**
     * The path is valid only once an export object exists; it is fixed by the first call to that
     * object's getExportPath.
     */
    public String getExportPath() {
        return this.export.getExportPath();
    }

    public void preview() {
        List<String> paths = sources.stream().map(source -> source.getPath()).collect(Collectors.toList());
        this.preview.setVideoPath(paths);
        this.preview.setProcessListener(this.processListener);
        this.preview.setStatusListener(this.statusListener);
        this.preview.start();
    }

    /**
     * Does nothing when already playing, so repeated calls do not restart playback.
     */
    public void play() {
        if (this.isPlaying()) {
            return;
        }
        this.preview.play();
    }

    /**
     * Does nothing unless playing, which includes the case where no preview is set.
     */
    public void pause() {
        if (!this.isPlaying()) {
            return;
        }
        this.preview.pause();
    }

    public void seekTo(int position) {
        this.preview.seekTo(position);
    }

    /**
     * Each part is released only if it is present. The sources list itself is not cleared.
     */
    public void release() {
        if (this.preview != null)
            this.preview.release();
        if (this.export != null)
            this.export.release();
        if (this.sources != null && this.sources.size() > 0) {
            for (QlMediaSource source : this.sources) {
                source.release();
            }
        }
    }

    public boolean isPreviewInited() {
        return this.preview != null && this.preview.isPrepare();
    }

    public boolean isPlaying() {
        return this.preview != null && this.preview.isPlaying();
    }

    public long getDuration() {
        // Reports 0 when no preview is set.
        return this.preview == null ? 0L : this.preview.getVideoDuration();
    }

    public List<QlMediaSource> getSources() {
        return sources;
    }

    public void setSources(List<QlMediaSource> sources) {
        this.sources = sources;
    }

    public void setPreview(QlMediaPreview preview) {
        this.preview = preview;
    }

    public void setExport(QlMediaExport export) {
        this.export = export;
    }

    /**
     * These overloads are chosen by listener type and only store the listener. preview passes the
     * process and status listeners on; export passes the encoder listener.
     */
    public void setListener(QlMediaPreviewProcessListener listener) {
        this.processListener = listener;
    }

    public void setListener(QlMediaPreviewStatusListener listener) {
        this.statusListener = listener;
    }

    public void setListener(QlMediaEncoderListener listener) {
        this.encoderListener = listener;
    }
}
