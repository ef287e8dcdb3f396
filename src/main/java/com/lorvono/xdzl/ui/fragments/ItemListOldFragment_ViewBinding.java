/*
 * Binds ItemListOldFragment's rootView to the required FrameLayout item_list_box, failing when it
 * is absent. unbind clears the field and throws if it is called again.
 */
package com.lorvono.xdzl.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class ItemListOldFragment_ViewBinding implements Unbinder {
  private ItemListOldFragment target;

  public ItemListOldFragment_ViewBinding(ItemListOldFragment target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.item_list_box, "field 'rootView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ItemListOldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
