/*
 * Binds ShareDialog's LiveShare field, using the dialog window's decor view as the root unless a
 * source view is given, and clears that field on unbind. unbind may run once only.
 */
package com.lorvono.xdzl.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.live.LiveShare;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LiveShare.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind throws here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share = null;
  }
}
