package com.lorvono.xdzl.ui.views.live;

/**
 * The author of a feed.
 */
public class FeedsUser {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
