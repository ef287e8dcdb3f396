package com.lorvono.xdzl.model;

/**
 * One album of the device gallery: its bucket id, name, a cover path and how many items it holds.
 */
public class MediaBucket {

    private String id;
    private String name;
    private String cover;
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
