/*
 * Wires the views and click handlers of a MaterialOperView, in the form ButterKnife uses for its
 * binding classes. The constructor looks up four required views into the target's fields and gives
 * five clickable views listeners that forward to target.onClick. unbind reverses this: it clears
 * the fields, detaches each listener and drops every stored reference.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.FontIconView;

public class MaterialOperView_ViewBinding implements Unbinder {
  private MaterialOperView target;

  /**
   * The clickable views are kept in fields so unbind can detach their listeners.
   */
  private View materialOperViewView;

  private View recommendBtnView;

  private View deleteBtnView;

  private View editBtnView;

  private View settingBtnView;

  public MaterialOperView_ViewBinding(MaterialOperView target) {
    // MaterialOperView is itself a View, so it serves as the root that the lookups search.
    this(target, target);
  }

  public MaterialOperView_ViewBinding(MaterialOperView target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredViewAsType throw, and the quoted description names the field
    // in that error.
    target.materialView = Utils.findRequiredViewAsType(source, R.id.current_material_card, "field 'materialView'", MaterialCardView.class);
    target.menuBarView = Utils.findRequiredViewAsType(source, R.id.menu_bar, "field 'menuBarView'", LinearLayout.class);
    target.recommendIcon = Utils.findRequiredViewAsType(source, R.id.recommend_btn_icon, "field 'recommendIcon'", FontIconView.class);
    target.recommendText = Utils.findRequiredViewAsType(source, R.id.recommend_btn_text, "field 'recommendText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.material_oper_view, "method 'onClick'");
    materialOperViewView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run an action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_btn, "method 'onClick'");
    recommendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onClick'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn, "method 'onClick'");
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn, "method 'onClick'");
    settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MaterialOperView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialView = null;
    target.menuBarView = null;
    target.recommendIcon = null;
    target.recommendText = null;

    // Listeners are removed before the references are dropped, so later taps do not reach the
    // unbound view.
    materialOperViewView.setOnClickListener(null);
    materialOperViewView = null;
    recommendBtnView.setOnClickListener(null);
    recommendBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
  }
}
