/*
 * Holds a product's id, name and description, its yearly price wrapped in a nested ProductPrice,
 * and a ProductSub whose bizType tells whether the subscription is a trial; both nested classes
 * are static, so each can be built without a Product instance.
 */
package com.lorvono.xdzl.model;

import com.lorvono.xdzl.constants.ProductSubBizTypeConstant;

/**
 * A subscription product (product.get) or the user's subscription to it
 * (managersub.trial_product). Prices are in cents.
 */
public class Product {

    private long id;
    private String productName;
    private String description;
    private ProductPrice yearPrice;
    private ProductSub sub;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ProductPrice getYearPrice() {
        return yearPrice;
    }

    public void setYearPrice(ProductPrice yearPrice) {
        this.yearPrice = yearPrice;
    }

    public ProductSub getSub() {
        return sub;
    }

    public void setSub(ProductSub sub) {
        this.sub = sub;
    }

    /**
     * The price sits in its own object, so yearPrice stays null when no price object is set, while
     * price itself defaults to 0.
     */
    public static class ProductPrice {

        private long price;

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }
    }

    /**
     * The subscription record; bizType is a ProductSubBizTypeConstant code.
     */
    public static class ProductSub {

        private int bizType;

        /**
         * True only when bizType equals the TRIAL code; every other code counts as not a trial.
         */
        public boolean isTrial() {
            return bizType == ProductSubBizTypeConstant.TRIAL.value();
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }
    }
}
