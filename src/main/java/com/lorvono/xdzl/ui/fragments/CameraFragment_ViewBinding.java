/*
 * Binds CameraFragment's video view, image strip and shutter button from the given root view, and
 * sends debounced shutter clicks to takePhoto. unbind may run once only: it clears target, then
 * the three fields, then detaches the click listener.
 */
package com.lorvono.xdzl.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.RoundButton;

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  private View takeBtnView;

  @UiThread
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    View view;
    target.video = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video'", VideoView.class);
    target.imageBox = Utils.findRequiredViewAsType(source, R.id.image_box, "field 'imageBox'", LinearLayout.class);
    // One lookup serves both the takeBtn field and the click binding. The view is cast separately
    // to RoundButton.
    view = Utils.findRequiredView(source, R.id.take_photo_btn, "field 'takeBtn' and method 'takePhoto'");
    target.takeBtn = Utils.castView(view, R.id.take_photo_btn, "field 'takeBtn'", RoundButton.class);
    // Kept so that unbind can remove the click listener.
    takeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CameraFragment target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video = null;
    target.imageBox = null;
    target.takeBtn = null;

    takeBtnView.setOnClickListener(null);
    takeBtnView = null;
  }
}
