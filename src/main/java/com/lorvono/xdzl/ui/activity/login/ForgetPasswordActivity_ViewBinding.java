/*
 * Connects ForgetPasswordActivity to its layout. The constructor looks up the three EditText
 * fields and four clickable views under a root view. It keeps each clickable view in a field and
 * attaches a DebouncingOnClickListener that calls the matching activity method. unbind() reverses
 * this by clearing the activity's fields and each listener, and a second call throws
 * IllegalStateException.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {

    private ForgetPasswordActivity target;

    /**
     * Each clickable view is kept only so unbind() can detach its listener later.
     */
    private View view7f080078;

    private View view7f080496;

    private View view7f0803e4;

    private View view7f080b27;

    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // Uses the window's decor view as the search root, so setContentView must have run before
        // this constructor.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is absent or the view is not an EditText; the
        // quoted string names the field in that error.
        target.mobile = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mobile'", EditText.class);
        target.verify = Utils.findRequiredViewAsType(source, R.id.vertify, "field 'verify'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'toOtherPage'");
        view7f080078 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, which adds to the button
        // disabling done inside the handlers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toOtherPage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "method 'login'");
        view7f080496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked View to Button because login takes a Button; a view
                // of another type would make the cast fail.
                target.login(Utils.castParam(p0, "doClick", 0, "login", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.get_vertify_btn, "method 'getVerfiy'");
        view7f0803e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVerfiy(Utils.castParam(p0, "doClick", 0, "getVerfiy", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.weixin_btn, "method 'wxLogin'");
        view7f080b27 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wxLogin(Utils.castParam(p0, "doClick", 0, "wxLogin", 0, Button.class));
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // Nulling target first makes any repeated unbind stop here instead of touching cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mobile = null;
        target.verify = null;
        target.password = null;

        // Removing each listener drops its reference to the activity, so the views no longer call
        // into it.
        view7f080078.setOnClickListener(null);
        view7f080078 = null;
        view7f080496.setOnClickListener(null);
        view7f080496 = null;
        view7f0803e4.setOnClickListener(null);
        view7f0803e4 = null;
        view7f080b27.setOnClickListener(null);
        view7f080b27 = null;
    }
}
