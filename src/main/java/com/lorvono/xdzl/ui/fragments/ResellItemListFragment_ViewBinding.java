/*
 * Binds the three views of ResellItemListFragment from an inflated layout and releases them again.
 * The constructor looks up each id and fails if a view is missing or of the wrong type. unbind
 * clears the fields and may run only once.
 */
package com.lorvono.xdzl.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ResellItemListFragment_ViewBinding implements Unbinder {
  private ResellItemListFragment target;

  public ResellItemListFragment_ViewBinding(ResellItemListFragment target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.item_list_box, "field 'rootView'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.recyclerLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.itemListView = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'itemListView'", GridView.class);
  }

  @Override
  public void unbind() {
    ResellItemListFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.refreshLayout = null;
    target.itemListView = null;
  }
}
