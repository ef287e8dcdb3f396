/*
 * Resolves the five ItemCardView child views by id, stores them in the card's fields and clears
 * them again on unbind. One binding serves one card and cannot be unbound twice.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class ItemCardView_ViewBinding implements Unbinder {
  private ItemCardView target;

  public ItemCardView_ViewBinding(ItemCardView target) {
    // The card itself is the source, so ids are searched among its own descendants.
    this(target, target);
  }

  public ItemCardView_ViewBinding(ItemCardView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the requested class, and the
    // message names the quoted field.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'coverView'", ImageView.class);
    target.promotionTitleText = Utils.findRequiredViewAsType(source, R.id.promotion_title, "field 'promotionTitleText'", TextView.class);
    target.itemNameView = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemNameView'", TextView.class);
    target.itemPriceView = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPriceView'", TextView.class);
    target.storageView = Utils.findRequiredViewAsType(source, R.id.storage, "field 'storageView'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.promotionTitleText = null;
    target.itemNameView = null;
    target.itemPriceView = null;
    target.storageView = null;
  }
}
