/*
 * Binds a PushStage's child views to its fields and connects their clicks to its handlers, then
 * undoes both in unbind. The constructor looks up each required view by id under the source view
 * and casts it to the expected type. It keeps every view that gets a listener in a private field,
 * so unbind can detach the listeners later. Nine views get click listeners: eight call
 * onPushOperClick and the sync button calls onClick. Five of those nine (mute, leave message,
 * mirror, change camera, blur) have no field on the target. unbind may run only once; a second
 * call throws.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.FontIconView;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 前台开播画面
 */
public class PushStage_ViewBinding implements Unbinder {
  /**
   * The bound PushStage; set to null by unbind, which is how a repeated unbind is detected.
   */
  private PushStage target;

  /**
   * These view fields exist only so unbind can remove the listeners it attached, including on
   * views the target keeps no field for.
   */
  private View view2131231253;

  private View view2131231249;

  private View view2131231275;

  private View view2131231342;

  private View view2131231252;

  private View view2131231254;

  private View view2131231257;

  private View view2131231143;

  private View view2131231144;

  /**
   * Uses the target itself as the root for the id lookups, so this form applies when PushStage is
   * the view that holds these children.
   */
  public PushStage_ViewBinding(PushStage target) {
    this(target, target);
  }

  public PushStage_ViewBinding(final PushStage target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is not found under source or
    // the view is not of the requested type.
    target.preview = Utils.findRequiredViewAsType(source, R.id.pusher_view, "field 'preview'", TXCloudVideoView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", LiveMessageView.class);
    view = Utils.findRequiredView(source, R.id.open_push_btn, "field 'openLiveBtn' and method 'onPushOperClick'");
    target.openLiveBtn = Utils.castView(view, R.id.open_push_btn, "field 'openLiveBtn'", TextView.class);
    view2131231253 = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushOperClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'recordBtn' and method 'onPushOperClick'");
    target.recordBtn = Utils.castView(view, R.id.record_btn, "field 'recordBtn'", LiveOperBtn.class);
    view2131231249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushOperClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_btn, "field 'quitBtn' and method 'onPushOperClick'");
    target.quitBtn = Utils.castView(view, R.id.quit_btn, "field 'quitBtn'", LiveOperBtn.class);
    view2131231275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushOperClick(p0);
      }
    });
    // The sync button is the only one routed to onClick rather than onPushOperClick.
    view = Utils.findRequiredView(source, R.id.sync_btn, "field 'syncBtn' and method 'onClick'");
    target.syncBtn = Utils.castView(view, R.id.sync_btn, "field 'syncBtn'", FontIconView.class);
    view2131231342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views only get a listener; the target has no field for them, so they are
    // reachable only through the private fields.
    view = Utils.findRequiredView(source, R.id.mute_btn, "method 'onPushOperClick'");
    view2131231252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushOperClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_message_btn, "method 'onPushOperClick'");
    view2131231254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushOperClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mirror_btn, "method 'onPushOperClick'");
    view2131231257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushOperClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_camera_btn, "method 'onPushOperClick'");
    view2131231143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushOperClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blur_btn, "method 'onPushOperClick'");
    view2131231144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushOperClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PushStage target = this.target;
    // Reading and then nulling target before any other step makes a second unbind throw instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the six fields that the constructor assigned on the target are cleared.
    target.preview = null;
    target.messageView = null;
    target.openLiveBtn = null;
    target.recordBtn = null;
    target.quitBtn = null;
    target.syncBtn = null;

    // Removing each listener stops the view from holding the anonymous listener, which captures
    // the target.
    view2131231253.setOnClickListener(null);
    view2131231253 = null;
    view2131231249.setOnClickListener(null);
    view2131231249 = null;
    view2131231275.setOnClickListener(null);
    view2131231275 = null;
    view2131231342.setOnClickListener(null);
    view2131231342 = null;
    view2131231252.setOnClickListener(null);
    view2131231252 = null;
    view2131231254.setOnClickListener(null);
    view2131231254 = null;
    view2131231257.setOnClickListener(null);
    view2131231257 = null;
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231144.setOnClickListener(null);
    view2131231144 = null;
  }
}
