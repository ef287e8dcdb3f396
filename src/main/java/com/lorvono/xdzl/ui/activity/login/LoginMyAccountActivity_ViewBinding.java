/*
 * Looks up the account-login screen's avatar, user name and password views under a root view and
 * stores them in the activity's fields. It then attaches click listeners that forward taps to the
 * activity's toOtherPage, toLogin and wxLogin handlers. The binding keeps a reference to each
 * clicked view so unbind can detach those listeners later. The activity's content view must be set
 * before construction, and unbind may run only once.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.xdzl.R;

public class LoginMyAccountActivity_ViewBinding implements Unbinder {
  private LoginMyAccountActivity target;

  private View view7f0808e4;

  private View view7f0803e1;

  private View view7f08094b;

  private View view7f080496;

  private View view7f080b27;

  /**
   * Uses the window's decor view as the search root, so every required id must already be in the
   * inflated layout, or the lookups below throw.
   */
  public LoginMyAccountActivity_ViewBinding(LoginMyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginMyAccountActivity_ViewBinding(final LoginMyAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given class; the
    // quoted text names the field in that error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    // Three buttons share toOtherPage, and the clicked view itself is passed on, which is the only
    // thing that tells these three taps apart.
    view = Utils.findRequiredView(source, R.id.safe_login_btn, "method 'toOtherPage'");
    view7f0808e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOtherPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_btn, "method 'toOtherPage'");
    view7f0803e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOtherPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn, "method 'toOtherPage'");
    view7f08094b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOtherPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'toLogin'");
    view7f080496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the Button that toLogin declares as its parameter.
        target.toLogin(Utils.castParam(p0, "doClick", 0, "toLogin", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_btn, "method 'wxLogin'");
    view7f080b27 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginMyAccountActivity target = this.target;
    // A second unbind fails fast here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.userName = null;
    target.password = null;

    view7f0808e4.setOnClickListener(null);
    view7f0808e4 = null;
    view7f0803e1.setOnClickListener(null);
    view7f0803e1 = null;
    view7f08094b.setOnClickListener(null);
    view7f08094b = null;
    view7f080496.setOnClickListener(null);
    view7f080496 = null;
    view7f080b27.setOnClickListener(null);
    view7f080b27 = null;
  }
}
