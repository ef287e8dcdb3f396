/*
 * Binds ItemCardLayout's image, two icons and three text views. Clicks on the selected icon, the
 * unselected icon and item_box all go to selectItem through debouncing listeners that pass the
 * tapped view on. Each click view is remembered so unbind can detach it, and unbind also nulls the
 * six fields.
 */
package com.lorvono.xdzl.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.xdzl.R;

public class ItemCardLayout_ViewBinding implements Unbinder {
  private ItemCardLayout target;

  private View selectedClickView;
  private View unselectedClickView;
  private View itemBoxClickView;

  public ItemCardLayout_ViewBinding(ItemCardLayout target) {
    this(target, target);
  }

  public ItemCardLayout_ViewBinding(final ItemCardLayout target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    // The selected icon is both a field and a click target, so it is found as a View, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.selected, "field 'selected' and method 'selectItem'");
    target.selected = Utils.castView(view, R.id.selected, "field 'selected'", ImageView.class);
    selectedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectItem(p0);
      }
    });
    // The unselected icon follows the same pattern. Both icons reach the same method, which flips
    // the state whichever icon was tapped.
    view = Utils.findRequiredView(source, R.id.unselected, "field 'unselected' and method 'selectItem'");
    target.unselected = Utils.castView(view, R.id.unselected, "field 'unselected'", ImageView.class);
    unselectedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectItem(p0);
      }
    });
    target.itemSpecView = Utils.findRequiredViewAsType(source, R.id.item_spec, "field 'itemSpecView'", TextView.class);
    target.itemNameView = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemNameView'", TextView.class);
    target.itemPriceView = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPriceView'", TextView.class);
    // item_box has no field; its reference exists only so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.item_box, "method 'selectItem'");
    itemBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectItem(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ItemCardLayout target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.selected = null;
    target.unselected = null;
    target.itemSpecView = null;
    target.itemNameView = null;
    target.itemPriceView = null;

    // Detaching the three listeners keeps taps on still-attached views from reaching a target
    // whose fields are now null.
    selectedClickView.setOnClickListener(null);
    selectedClickView = null;
    unselectedClickView.setOnClickListener(null);
    unselectedClickView = null;
    itemBoxClickView.setOnClickListener(null);
    itemBoxClickView = null;
  }
}
