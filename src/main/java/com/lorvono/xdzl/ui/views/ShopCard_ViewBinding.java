/*
 * Binds the ShopCard's avatar, group name, shop type, contact phone and image box fields to views
 * found by id under a source view, and unbind clears them again. One binding object owns one
 * target, and once unbind has run it cannot be used again.
 */
package com.lorvono.xdzl.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class ShopCard_ViewBinding implements Unbinder {
  private ShopCard target;

  public ShopCard_ViewBinding(ShopCard target) {
    // With no separate source, the ids are looked up among the card's own children.
    this(target, target);
  }

  public ShopCard_ViewBinding(ShopCard target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, and the quoted field
    // name appears in that message.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.shopType = Utils.findRequiredViewAsType(source, R.id.shop_type, "field 'shopType'", TextView.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", TextView.class);
    target.imageBoxLayout = Utils.findRequiredViewAsType(source, R.id.feeds_image_box, "field 'imageBoxLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.groupName = null;
    target.shopType = null;
    target.contactPhone = null;
    target.imageBoxLayout = null;
  }
}
