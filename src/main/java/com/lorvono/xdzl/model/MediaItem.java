package com.lorvono.xdzl.model;

/**
 * One picture or video of the device gallery, as the picker lists it. duration is in seconds and
 * null for pictures; dateAdded is in seconds since the epoch.
 */
public class MediaItem {

    private String id;
    private String path;
    private String type;
    private String thumb;
    private Double duration;
    private Long dateAdded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public Long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(Long dateAdded) {
        this.dateAdded = dateAdded;
    }
}
