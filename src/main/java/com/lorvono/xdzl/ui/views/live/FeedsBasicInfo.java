package com.lorvono.xdzl.ui.views.live;

/**
 * The "basic" block of a feed: its title and images. Each image element arrives as an object
 * {url, ...} and is kept as its JSON text.
 */
public class FeedsBasicInfo {

    private String title;
    private String[] images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }
}
