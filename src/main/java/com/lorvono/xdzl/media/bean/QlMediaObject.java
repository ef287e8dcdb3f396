package com.lorvono.xdzl.media.bean;

import java.io.Serializable;

/**
 * One picked or exported media file as handed back to the web page: type "image" or "video", a
 * "file://" url, and for videos the duration in seconds and a thumbnail url. It is Serializable
 * because the clip screens put an array of it into a broadcast Intent.
 */
public class QlMediaObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String url;
    private String path;
    private String thumbnail;
    private long size;
    private Double duration;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }
}
