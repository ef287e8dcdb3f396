package com.lorvono.xdzl.media.bean;

/**
 * One slice of a path on the decode timeline. Start, end and duration are in milliseconds.
 */
public class MediaTimeSlice {
    private int id;
    private String path;
    private int start;
    private int end;
    private int duration;

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
