/*
 * Holder for retail category data: an array of StandardCategory plus two raw Lists, tags and shop
 * aggregates. Their element types are not declared, so readers must cast each element.
 */
package com.lorvono.xdzl.model;

import java.util.List;

public class RetailCategory {
    private StandardCategory[] standards;
    private List tags;
    private List shopAggregates;

    public StandardCategory[] getStandards() {
        return standards;
    }

    public void setStandards(StandardCategory[] standards) {
        this.standards = standards;
    }

    public List getTags() {
        return tags;
    }

    public void setTags(List tags) {
        this.tags = tags;
    }

    public List getShopAggregates() {
        return shopAggregates;
    }

    public void setShopAggregates(List shopAggregates) {
        this.shopAggregates = shopAggregates;
    }
}
