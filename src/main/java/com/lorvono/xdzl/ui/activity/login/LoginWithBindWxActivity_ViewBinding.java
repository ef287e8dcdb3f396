/*
 * Finds the bind-and-login screen's avatar, name, phone, code, company input, dropdown box and
 * dropdown list views under a root view and stores them in the activity. Taps on the code and
 * login buttons are routed to getVerify and toLogin. The two clicked views are kept so unbind can
 * remove their listeners, and unbind nulls every field it set.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.xdzl.R;

public class LoginWithBindWxActivity_ViewBinding implements Unbinder {
  private LoginWithBindWxActivity target;

  private View view7f0803e4;

  private View view7f080496;

  /**
   * Uses the decor view as root, so the layout must already be set on the activity.
   */
  public LoginWithBindWxActivity_ViewBinding(LoginWithBindWxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginWithBindWxActivity_ViewBinding(final LoginWithBindWxActivity target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    // The layout id phone fills the field named mobile, and companyList fills companyView; each
    // lookup throws if its view is missing or of another class.
    target.mobile = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mobile'", EditText.class);
    target.verify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'verify'", EditText.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", EditText.class);
    target.companyBox = Utils.findRequiredViewAsType(source, R.id.companyBox, "field 'companyBox'", RelativeLayout.class);
    target.companyView = Utils.findRequiredViewAsType(source, R.id.companyList, "field 'companyView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.get_vertify_btn, "method 'getVerify'");
    view7f0803e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers take a Button, so the clicked View is cast before the call.
        target.getVerify(Utils.castParam(p0, "doClick", 0, "getVerify", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'toLogin'");
    view7f080496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin(Utils.castParam(p0, "doClick", 0, "toLogin", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    LoginWithBindWxActivity target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.userName = null;
    target.mobile = null;
    target.verify = null;
    target.company = null;
    target.companyBox = null;
    target.companyView = null;

    view7f0803e4.setOnClickListener(null);
    view7f0803e4 = null;
    // Removing the listeners stops these views from calling into the activity after unbinding.
    view7f080496.setOnClickListener(null);
    view7f080496 = null;
  }
}
