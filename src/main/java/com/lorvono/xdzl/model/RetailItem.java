package com.lorvono.xdzl.model;

/**
 * An item of the shop's retail list: an Item plus its picture names (comma separated).
 */
public class RetailItem extends Item {

    private String urls;

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
