/*
 * Connects LiveShare's annotated fields and its click handler to views of the inflated layout, and
 * later disconnects them. The two-argument constructor looks up each required view by id and gives
 * each of the three share buttons a debouncing listener that forwards to onOperClick. The button
 * references kept in the three fields let unbind remove those listeners. unbind nulls every bound
 * field and may run only once.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.GroupCard;
import com.lorvono.xdzl.ui.views.ShopCard;
import com.lorvono.xdzl.ui.views.UserCard;

public class LiveShare_ViewBinding implements Unbinder {
  private LiveShare target;

  private View view7f08090f;

  private View view7f08090e;

  private View view7f08090d;

  /**
   * The target itself is the view to search, since LiveShare inflates its layout into itself.
   */
  public LiveShare_ViewBinding(LiveShare target) {
    this(target, target);
  }

  public LiveShare_ViewBinding(final LiveShare target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field when the id is absent or the view
    // has another class, so the layout must contain every id.
    target.shopView = Utils.findRequiredViewAsType(source, R.id.shop_view, "field 'shopView'", ConstraintLayout.class);
    target.wxView = Utils.findRequiredViewAsType(source, R.id.wx_view, "field 'wxView'", ConstraintLayout.class);
    target.groupWxView = Utils.findRequiredViewAsType(source, R.id.group_wx_view, "field 'groupWxView'", ConstraintLayout.class);
    target.materialWxView = Utils.findRequiredViewAsType(source, R.id.material_wx_view, "field 'materialWxView'", ConstraintLayout.class);
    target.bgCoverView = Utils.findRequiredViewAsType(source, R.id.bg_cover, "field 'bgCoverView'", ImageView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ImageView.class);
    target.materialTitle = Utils.findRequiredViewAsType(source, R.id.material_title, "field 'materialTitle'", TextView.class);
    target.shareCard = Utils.findRequiredViewAsType(source, R.id.weixin_share_card, "field 'shareCard'", ConstraintLayout.class);
    target.userCard = Utils.findRequiredViewAsType(source, R.id.user_card, "field 'userCard'", UserCard.class);
    target.groupCard = Utils.findRequiredViewAsType(source, R.id.group_card, "field 'groupCard'", GroupCard.class);
    target.qrcodeView = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcodeView'", ImageView.class);
    target.shopCard = Utils.findRequiredViewAsType(source, R.id.shop_card, "field 'shopCard'", ShopCard.class);
    view = Utils.findRequiredView(source, R.id.share_to_weixin_btn, "method 'onOperClick'");
    view7f08090f = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap triggers one share action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_timeline_btn, "method 'onOperClick'");
    view7f08090e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_photo_btn, "method 'onOperClick'");
    view7f08090d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LiveShare target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopView = null;
    target.wxView = null;
    target.groupWxView = null;
    target.materialWxView = null;
    target.bgCoverView = null;
    target.coverView = null;
    target.materialTitle = null;
    target.shareCard = null;
    target.userCard = null;
    target.groupCard = null;
    target.qrcodeView = null;
    target.shopCard = null;

    // Removing the listeners stops the buttons from keeping a reference to the panel.
    view7f08090f.setOnClickListener(null);
    view7f08090f = null;
    view7f08090e.setOnClickListener(null);
    view7f08090e = null;
    view7f08090d.setOnClickListener(null);
    view7f08090d = null;
  }
}
