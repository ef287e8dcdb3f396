/*
 * Binds LoginActivity to its layout. The constructor assigns mobile, password, selfPhoneLogin and
 * acceptView, and gives six clickable views a DebouncingOnClickListener. self_phone_login,
 * register_btn, safe_login_btn and forget_btn all call toOtherPage, which switches on the view id.
 * login calls toLogin with the view cast to Button, and weixin_btn calls the no-argument wxLogin.
 * unbind() clears the four activity fields, detaches all six listeners and throws
 * IllegalStateException on a second call.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.AcceptView;

public class LoginActivity_ViewBinding implements Unbinder {

    private LoginActivity target;

    /**
     * Each of these fields holds one clickable view solely so unbind() can remove its listener.
     */
    private View view7f080908;

    private View view7f0808d4;

    private View view7f0808e4;

    private View view7f0803e1;

    private View view7f080496;

    private View view7f080b27;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view is the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mobile = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mobile'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        // self_phone_login is both a field and a click source: it is found once, cast to TextView
        // for selfPhoneLogin, and the same view gets the toOtherPage listener.
        view = Utils.findRequiredView(source, R.id.self_phone_login, "field 'selfPhoneLogin' and method 'toOtherPage'");
        target.selfPhoneLogin = Utils.castView(view, R.id.self_phone_login, "field 'selfPhoneLogin'", TextView.class);
        view7f080908 = view;
        // Passing the raw View lets toOtherPage read getId() and cast to TextView itself for the
        // one-tap case.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toOtherPage(p0);
            }
        });
        // The lookup fails unless the view is an AcceptView; checkAccept depends on this field
        // being set.
        target.acceptView = Utils.findRequiredViewAsType(source, R.id.acceptView, "field 'acceptView'", AcceptView.class);
        view = Utils.findRequiredView(source, R.id.register_btn, "method 'toOtherPage'");
        view7f0808d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toOtherPage(p0);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.login, "method 'toLogin'");
        view7f080496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam enforces toLogin's Button parameter; wxLogin takes no argument, so its
                // clicked view is not passed on.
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
        LoginActivity target = this.target;
        // A second unbind throws here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mobile = null;
        target.password = null;
        target.selfPhoneLogin = null;
        // After this point the activity's bound fields are null, so any code touching them after
        // unbind gets a NullPointerException.
        target.acceptView = null;

        // Listeners are removed and references dropped in the same order the views were bound.
        view7f080908.setOnClickListener(null);
        view7f080908 = null;
        view7f0808d4.setOnClickListener(null);
        view7f0808d4 = null;
        view7f0808e4.setOnClickListener(null);
        view7f0808e4 = null;
        view7f0803e1.setOnClickListener(null);
        view7f0803e1 = null;
        view7f080496.setOnClickListener(null);
        view7f080496 = null;
        view7f080b27.setOnClickListener(null);
        view7f080b27 = null;
    }
}
