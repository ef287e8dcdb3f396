/*
 * Callbacks for a list of image URLs: a single addition, a single removal, or a whole replacement
 * list.
 */
package com.lorvono.xdzl.common.listeners;

import java.util.List;

public interface ImageListChangeListener {
    void add(String url);

    void remove(String url);

    void change(List<String> items);
}
