package com.lorvono.xdzl.ui.views.live;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.FontIconView;

/**
 * Connects MaterialStage's fields to views found by id in a source view and sends clicks on four
 * buttons to its onClick. unbind reverses both steps.
 */
public class MaterialStage_ViewBinding implements Unbinder {
  private MaterialStage target;

  private View addMaterialView;

  private View syncBtnView;

  private View backBtnView;

  private View timelineBtnView;

  /**
   * Uses the stage as its own source view. This matches MaterialStage, which binds the root
   * returned by inflating into itself.
   */
  public MaterialStage_ViewBinding(MaterialStage target) {
    this(target, target);
  }

  public MaterialStage_ViewBinding(MaterialStage target, View source) {
    this.target = target;

    // A missing id fails right away with an exception naming the field, rather than leaving a null
    // field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_material, "field 'addMaterialBtn' and method 'onClick'");
    target.addMaterialBtn = Utils.castView(view, R.id.add_material, "field 'addMaterialBtn'", LiveOperBtn.class);
    // The view is kept so unbind can detach its listener. back_btn and timeline_btn are held the
    // same way, although they have no field.
    addMaterialView = view;
    // The debouncing listener ignores a second click that arrives before the main thread has
    // handled the first, so a double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_btn, "field 'syncBtn' and method 'onClick'");
    target.syncBtn = Utils.castView(view, R.id.sync_btn, "field 'syncBtn'", FontIconView.class);
    syncBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.operView = Utils.findRequiredViewAsType(source, R.id.oper_view, "field 'operView'", MaterialOperView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timeline_btn, "method 'onClick'");
    timelineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaterialStage target = this.target;
    // Clearing target first makes a second unbind call throw, instead of detaching listeners from
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.addMaterialBtn = null;
    target.syncBtn = null;
    target.operView = null;

    addMaterialView.setOnClickListener(null);
    addMaterialView = null;
    syncBtnView.setOnClickListener(null);
    syncBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    timelineBtnView.setOnClickListener(null);
    timelineBtnView = null;
  }
}
