/*
 * Callback that receives a complete list of RetailItem objects.
 */
package com.lorvono.xdzl.common.listeners;

import com.lorvono.xdzl.model.RetailItem;

import java.util.List;

public interface ItemListChangeListener {
    void change(List<RetailItem> items);
}
