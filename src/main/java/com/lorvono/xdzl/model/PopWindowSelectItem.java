package com.lorvono.xdzl.model;

/**
 * One row of the clip screen's pop-up list: its label and whether it is the chosen one.
 */
public class PopWindowSelectItem {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
