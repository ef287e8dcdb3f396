/*
 * Connects DateUnitView to its layout: it assigns the active bar field and gives the day, month
 * and year views click listeners that forward to select. The three clickable views are kept so
 * that unbind can detach their listeners.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class DateUnitView_ViewBinding implements Unbinder {
  private DateUnitView target;

  private View dayView;

  private View monthView;

  private View yearView;

  public DateUnitView_ViewBinding(DateUnitView target) {
    this(target, target);
  }

  public DateUnitView_ViewBinding(final DateUnitView target, View source) {
    this.target = target;

    target.activeBar = Utils.findRequiredView(source, R.id.active_bar, "field 'activeBar'");
    View view;
    view = Utils.findRequiredView(source, R.id.day, "method 'select'");
    dayView = view;
    // ButterKnife's debouncing listener ignores clicks that come too soon after one it has just
    // handled, so a fast double tap calls select once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.select(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.month, "method 'select'");
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.select(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.year, "method 'select'");
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.select(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DateUnitView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeBar = null;

    // Listeners are removed so that these views no longer call into the cleared target.
    dayView.setOnClickListener(null);
    dayView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    yearView.setOnClickListener(null);
    yearView = null;
  }
}
