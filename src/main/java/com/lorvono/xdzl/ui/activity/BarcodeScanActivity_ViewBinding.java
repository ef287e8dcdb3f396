/*
 * Connects a BarcodeScanActivity to its views. The constructor finds the required scanner and back
 * views under a root view, stores the scanner in the activity's field and makes clicks on back
 * call the activity's back method through a debouncing listener. unbind undoes this once; a second
 * call throws IllegalStateException.
 */
package com.lorvono.xdzl.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeScanActivity_ViewBinding implements Unbinder {
  private BarcodeScanActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View view2131230840;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public BarcodeScanActivity_ViewBinding(BarcodeScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BarcodeScanActivity_ViewBinding(final BarcodeScanActivity target, View source) {
    this.target = target;

    View view;
    target.scannerView = Utils.findRequiredViewAsType(source, R.id.zxing, "field 'scannerView'", ZXingScannerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    BarcodeScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scannerView = null;

    view2131230840.setOnClickListener(null);
    view2131230840 = null;
  }
}
