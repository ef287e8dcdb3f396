/*
 * Holds one category node that can carry child nodes of the same type, giving a two-level tree;
 * the selected flag is plain state that callers set and read.
 */
package com.lorvono.xdzl.model;

import java.util.List;

/**
 * A first-level item category with its second-level categories; selected marks the one the list
 * is showing.
 */
public class StandardCategory {

    private long id;
    private String name;
    private boolean selected;
    /**
     * Stays null until setSecondCategory is called, and the getter returns this same list rather
     * than a copy.
     */
    private List<StandardCategory> secondCategory;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<StandardCategory> getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(List<StandardCategory> secondCategory) {
        this.secondCategory = secondCategory;
    }
}
