/*
 * Binds MemberFeeDialog's four text fields and its pay button from a view tree, and undoes that
 * binding on unbind. The one-argument constructor uses the dialog window's decor view as the root.
 * The two-argument constructor looks up each required view by id, casts the text views to
 * TextView, and gives the pay button a debouncing click listener that forwards to target.onEvent.
 * unbind may run once only: it clears target first, clears the dialog's fields, then detaches the
 * listener.
 */
package com.lorvono.xdzl.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class MemberFeeDialog_ViewBinding implements Unbinder {
  private MemberFeeDialog target;

  /**
   * Kept so that unbind can detach the click listener after the dialog's fields are gone.
   */
  private View payBtnView;

  @UiThread
  public MemberFeeDialog_ViewBinding(MemberFeeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberFeeDialog_ViewBinding(final MemberFeeDialog target, View source) {
    this.target = target;

    View view;
    target.remainderDateView = Utils.findRequiredViewAsType(source, R.id.remainder_date, "field 'remainderDateView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.prod_name, "field 'productName'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'onEvent'");
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MemberFeeDialog target = this.target;
    // A second unbind finds target already null and throws here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remainderDateView = null;
    target.priceView = null;
    target.productName = null;
    target.description = null;

    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
