/*
 * Connects LiveMaterialTimelineDialog's date selector, list and current-date label to views found
 * under a source view, and clears those fields again in unbind.
 */
package com.lorvono.xdzl.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.live.DateUnitView;

public class LiveMaterialTimelineDialog_ViewBinding implements Unbinder {
  private LiveMaterialTimelineDialog target;

  @UiThread
  public LiveMaterialTimelineDialog_ViewBinding(LiveMaterialTimelineDialog target) {
    // Looks the views up in the dialog window's decor view, so the window's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveMaterialTimelineDialog_ViewBinding(LiveMaterialTimelineDialog target, View source) {
    this.target = target;

    target.dateUnitView = Utils.findRequiredViewAsType(source, R.id.date_select, "field 'dateUnitView'", DateUnitView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    target.currentDateView = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'currentDateView'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveMaterialTimelineDialog target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields become null, so the dialog must not use these views after unbinding.
    target.dateUnitView = null;
    target.listView = null;
    target.currentDateView = null;
  }
}
