/*
 * Wires the registration screen: stores the phone, code, password, invite box and shop name views
 * in the activity, and binds the register, code and back buttons to register, sendMsg and back.
 * The register and code buttons are both activity fields and click targets. Each is looked up
 * once, cast to Button for the field, and kept as a plain view so unbind can detach its listener.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f0808d4;

  private View view7f0803e4;

  private View view7f080078;

  /**
   * The decor view is the search root, so this must run after the activity sets its layout.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view is of another class; the quoted
    // text names the field in that error.
    target.mobile = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mobile'", EditText.class);
    target.verify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'verify'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.inviteInfo = Utils.findRequiredViewAsType(source, R.id.invite_info, "field 'inviteInfo'", ConstraintLayout.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    // The description names both the field and the method, so a missing view reports both uses;
    // castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'register'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    view7f0808d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(Utils.castParam(p0, "doClick", 0, "register", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.get_vertify_btn, "field 'getVerifyBtn' and method 'sendMsg'");
    target.getVerifyBtn = Utils.castView(view, R.id.get_vertify_btn, "field 'getVerifyBtn'", Button.class);
    view7f0803e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg(Utils.castParam(p0, "doClick", 0, "sendMsg", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // back takes no argument, so the clicked view is not passed on.
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Throws on a second unbind, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.verify = null;
    target.password = null;
    target.inviteInfo = null;
    target.shopName = null;
    target.registerBtn = null;
    target.getVerifyBtn = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    view7f0808d4.setOnClickListener(null);
    view7f0808d4 = null;
    view7f0803e4.setOnClickListener(null);
    view7f0803e4 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
  }
}
