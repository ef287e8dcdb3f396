/*
 * Drives a login screen that signs in with a mobile number and a one-time verification code. The
 * phone and code fields and all click methods are wired by the companion binding class. Tapping
 * the code button asks UserService for a code and starts a 60-second countdown on that button.
 * Tapping login submits both values and opens MainActivity on success. Both service calls answer
 * through ResponseResult callbacks, and their view updates are posted with runOnUiThread, except
 * the countdown start. Other buttons lead to registration, password reset, password login or the
 * parent class's sendWxRequest flow.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.vod.common.utils.ToastUtil;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.lorvono.xdzl.ui.activity.abstracts.AbstractLoginActivity;
import com.lorvono.xdzl.utils.CountdownUtil;

import org.apache.commons.lang3.StringUtils;

public class SafeLoginActivity extends AbstractLoginActivity {
    @Service
    UserService service;

    @BindView(R.id.phone)
    EditText mobile;
    @BindView(R.id.verify)
    EditText verify;

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.safe_login);
    }

    /**
     * One handler serves three buttons, told apart by the clicked view's id; only the
     * password-login route passes true as the extra argument of toActivity.
     */
    @OnClick({R.id.register_btn, R.id.forget_btn, R.id.pwd_login_btn})
    void toOtherPage(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                toActivity(RegisterActivity.class);
                break;
            case R.id.forget_btn:
                toActivity(ForgetPasswordActivity.class);
                break;
            case R.id.pwd_login_btn:
                toActivity(LoginActivity.class, true);
                break;
        }
    }

    @OnClick(R.id.get_vertify_btn)
    void getVerfiy(Button btn) {
        String mobileVal = mobile.getText().toString();
        // Only a blank number is rejected here; its format is left to the service.
        if (StringUtils.isBlank(mobileVal)) {
            showMsg("手机号码不能为空");
            return;
        }
        // Disabled before the request so repeated taps cannot fire a second one; it is enabled
        // again only on failure, while on success the countdown takes over the button.
        btn.setEnabled(false);
        service.loadImageCaptcha(this, mobileVal, "LOGIN_VERIFY", new ResponseResult() {
            @Override
            public void onSuccess(Object result) {
                // Runs a 60 000 ms countdown on the button, switching between the two given
                // colours, with an empty click listener.
                new CountdownUtil(btn).setCountDownMillis(60 * 1000L)
                        .setCountDownColor(R.color.base, R.color.darkgray)
                        .setOnClickListener(view -> {

                        })
                        .start();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // Posted to the UI thread because the callback may arrive on another thread;
                // re-enabling the button lets the user ask again.
                runOnUiThread(() -> {
                    showMsg(msg);
                    btn.setEnabled(true);
                });
            }
        });
    }

    @OnClick(R.id.login)
    void login(Button btn) {
        String mobileVal = mobile.getText().toString();
        String verifyVal = verify.getText().toString();
        // Cleared before validation, so even an attempt rejected for empty fields resets the flag.
        Context.clearWxLoginFlag();
        if (StringUtils.isBlank(mobileVal)) {
            ToastUtil.showToast(this, "手机号没有填写！");
            return;
        }
        if (StringUtils.isBlank(verifyVal)) {
            ToastUtil.showToast(this, "验证码没有填写");
            return;
        }
        // The button shows a submitting label and stays disabled until either callback restores
        // it.
        btn.setText("正在提交...");
        btn.setEnabled(false);
        service.loginByVerifyCode(mobileVal, verifyVal, new ResponseResult() {

            @Override
            public void onFailure(String errorCode, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Falls back to a generic failure message when the service sends a blank
                        // one.
                        if (StringUtils.isNotBlank(msg)) {
                            ToastUtil.showToast(SafeLoginActivity.this, msg);
                        } else {
                            ToastUtil.showToast(SafeLoginActivity.this, "登录失败");
                        }
                        btn.setEnabled(true);
                        btn.setText("登录");
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setEnabled(true);
                        btn.setText("登录");
                        // reloadWebview is called before MainActivity is opened.
                        reloadWebview();
                        toActivity(MainActivity.class);
                    }
                });
            }
        });
    }

    @OnClick(R.id.weixin_btn)
    void wxLogin() {
        sendWxRequest();
    }

    @Override
    public void pageLoaded() {

    }
}
