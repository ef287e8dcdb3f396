/*
 * A File that also carries a media duration. The constructors only pass through to File, so
 * duration stays null until setDuration is called.
 */
package com.lorvono.xdzl.model;

import java.io.File;
import java.net.URI;

public class MediaFile extends File {

    private Double duration;
    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public MediaFile(String path) {
        super(path);
    }

    public MediaFile(String parent, String path) {
        super(parent, path);
    }

    public MediaFile(File parent, String path) {
        super(parent, path);
    }

    public MediaFile(URI uri) {
        super(uri);
    }

}
