package com.lorvono.xdzl.model;

/**
 * Limited-time sale rule of an item (Item.saleRule, key sale_rule_do). price is in cents; the
 * times are "yyyy-MM-dd HH:mm:ss".
 */
public class ItemSaleRule {

    private int price;
    private String startTime;
    private String endTime;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
