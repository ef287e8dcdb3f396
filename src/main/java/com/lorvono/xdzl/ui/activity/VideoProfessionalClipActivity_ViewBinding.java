/*
 * Looks up the activity's views by id, assigns them to its fields and wires the select_style and
 * select_time clicks to selectStyle and selectTime; unbind undoes all of it. The constructor must
 * run after the layout holding these ids is in place, because each lookup is required.
 */
package com.lorvono.xdzl.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class VideoProfessionalClipActivity_ViewBinding implements Unbinder {
  private VideoProfessionalClipActivity target;
  /**
   * Kept so unbind can detach the click listeners set here.
   */
  private View selectStyleClickView;
  private View selectTimeClickView;

  public VideoProfessionalClipActivity_ViewBinding(VideoProfessionalClipActivity target) {
    // Searching from the decor view covers every view in the activity's window.
    this(target,target.getWindow().getDecorView());
  }

  public VideoProfessionalClipActivity_ViewBinding(final VideoProfessionalClipActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws when the id is absent, and the description names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.select_style, "field 'select_style' and method 'selectStyle'");
    target.select_style = Utils.castView(view, R.id.select_style, "field 'select_style'", LinearLayout.class);
    selectStyleClickView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still pending,
    // so a quick double tap calls selectStyle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStyle();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_time, "field 'select_time' and method 'selectTime'");
    target.select_time = Utils.castView(view, R.id.select_time, "field 'select_time'", LinearLayout.class);
    selectTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    // Finds and casts in one step, and throws if the view is missing or of another type.
    target.style = Utils.findRequiredViewAsType(source, R.id.style, "field 'style'", ConstraintLayout.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", ConstraintLayout.class);
    target.selected_style_tag = Utils.findRequiredViewAsType(source, R.id.selected_style_tag, "field 'selected_style_tag'", TextView.class);
    target.selected_time_tag = Utils.findRequiredViewAsType(source, R.id.selected_time_tag, "field 'selected_time_tag'", TextView.class);
    target.direction_icon_left = Utils.findRequiredViewAsType(source, R.id.direction_icon_left, "field 'direction_icon_left'", TextView.class);
    target.direction_icon_right = Utils.findRequiredViewAsType(source, R.id.direction_icon_right, "field 'direction_icon_right'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoProfessionalClipActivity target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.select_style = null;
    target.select_time = null;
    target.style = null;
    target.timer = null;
    target.selected_style_tag = null;
    target.selected_time_tag = null;
    target.direction_icon_left = null;
    target.direction_icon_right = null;
    // Removing the listeners drops their references back to the activity.
    selectStyleClickView.setOnClickListener(null);
    selectStyleClickView = null;
    selectTimeClickView.setOnClickListener(null);
    selectTimeClickView = null;
  }
}
