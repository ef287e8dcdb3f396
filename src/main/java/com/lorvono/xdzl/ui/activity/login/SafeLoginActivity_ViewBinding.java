/*
 * Connects SafeLoginActivity to its layout. The constructor looks up the phone and code fields and
 * six clickable views in the given source view. It attaches a click listener to each clickable
 * view that calls the matching activity method. The clickable views are kept in fields so that
 * unbind can detach their listeners later. Construction must come after the activity has set its
 * content view, because every lookup is a required one. unbind may be called once, after which the
 * binding holds no references.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class SafeLoginActivity_ViewBinding implements Unbinder {
  private SafeLoginActivity target;

  private View registerBtnView;
  private View forgetBtnView;
  private View pwdLoginBtnView;
  private View getVerifyBtnView;
  private View loginBtnView;
  private View weixinBtnView;

  public SafeLoginActivity_ViewBinding(SafeLoginActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set, which
    // initPage does with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SafeLoginActivity_ViewBinding(final SafeLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mobile = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mobile'", EditText.class);
    target.verify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'verify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'toOtherPage'");
    registerBtnView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick, which guards
    // the request-sending buttons against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOtherPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_btn, "method 'toOtherPage'");
    forgetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOtherPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_login_btn, "method 'toOtherPage'");
    pwdLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOtherPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_vertify_btn, "method 'getVerfiy'");
    getVerifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a Button before handing it over, because
        // getVerfiy and login change the button's enabled state and text.
        target.getVerfiy(Utils.castParam(p0, "doClick", 0, "getVerfiy", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(Utils.castParam(p0, "doClick", 0, "login", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_btn, "method 'wxLogin'");
    weixinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
  }

  @Override
  public void unbind() {
    SafeLoginActivity target = this.target;
    // A second unbind fails fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.verify = null;

    // Listeners are detached before the references are dropped so the views no longer point back
    // at the activity.
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    forgetBtnView.setOnClickListener(null);
    forgetBtnView = null;
    pwdLoginBtnView.setOnClickListener(null);
    pwdLoginBtnView = null;
    getVerifyBtnView.setOnClickListener(null);
    getVerifyBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    weixinBtnView.setOnClickListener(null);
    weixinBtnView = null;
  }
}
