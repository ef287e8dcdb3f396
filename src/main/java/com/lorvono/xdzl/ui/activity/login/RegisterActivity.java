/*
 * Registration screen that collects phone, verification code and password, checks each is filled
 * in, and calls the user service to register, opening LoginActivity on success. The code button
 * calls loadImageCaptcha for the phone and, on success, starts a 60-second countdown on that
 * button. Both service callbacks show messages and restore the buttons on the UI thread.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.abstracts.AbstractLoginActivity;
import com.lorvono.xdzl.utils.CountdownUtil;

import org.apache.commons.lang3.StringUtils;

public class RegisterActivity extends AbstractLoginActivity {

    @BindView(R.id.phone)
    EditText mobile;

    @BindView(R.id.verify)
    EditText verify;

    @BindView(R.id.password)
    EditText password;

    @BindView(R.id.invite_info)
    ConstraintLayout inviteInfo;

    @BindView(R.id.shop_name)
    TextView shopName;

    @BindView(R.id.register_btn)
    Button registerBtn;

    @BindView(R.id.get_vertify_btn)
    Button getVerifyBtn;

    @Service
    UserService service;

    @Override
    public void initPage(Bundle bundle) {
        setContentView(R.layout.register);
    }

    @Override
    public void pageLoaded() {
    }

    @OnClick(R.id.get_vertify_btn)
    void sendMsg(Button btn) {
        String phone = mobile.getText().toString();
        // A blank phone shows a message and sends nothing.
        if (StringUtils.isBlank(phone)) {
            showMsg("手机号码不能为空");
            return;
        }
        service.loadImageCaptcha(this, phone, "REGISTER_VERIFY", new ResponseResult() {
            @Override
            public void onSuccess(Object object) {
                // The countdown runs on the bound getVerifyBtn field, which is the same view that
                // was passed in as btn.
                new CountdownUtil(getVerifyBtn).setCountDownMillis(60000).setCountDownColor(R.color.base, R.color.darkgray)
                        .setOnClickListener(v -> {
                        }).start();
            }

            @Override
            public void onFailure(String key, String msg) {
                runOnUiThread(() -> {
                    // A blank failure message shows nothing, but the button is still re-enabled.
                    if (StringUtils.isNotBlank(msg)) {
                        showMsg(msg);
                    }
                    btn.setEnabled(true);
                });
            }
        });
    }

    @OnClick(R.id.register_btn)
    void register(Button button) {
        // Fields are checked in the order phone, code, password, and the first blank one stops the
        // method with its own message, so an empty form only reports the phone.
        String phone = mobile.getText().toString();
        if (StringUtils.isBlank(phone)) {
            showMsg("还未输入手机号");
            return;
        }

        String authCode = verify.getText().toString();
        if (StringUtils.isBlank(authCode)) {
            showMsg("还未输入手机验证码");
            return;
        }
        String pwd = password.getText().toString();
        if (StringUtils.isBlank(pwd)) {
            showMsg("还未输入密码");
            return;
        }

        // The button is disabled while the request is pending, and both callbacks give back its
        // label and enabled state.
        registerBtn.setEnabled(false);
        registerBtn.setText("正在注册...");
        service.register(phone, authCode, pwd, new ResponseResult() {
            @Override
            public void onSuccess(Object object) {
                runOnUiThread(() -> {
                    showMsg("注册成功");
                    registerBtn.setEnabled(true);
                    registerBtn.setText("注册");
                    // After success the user is sent on to LoginActivity.
                    toActivity(LoginActivity.class);
                });
            }

            @Override
            public void onFailure(String key, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> {
                            showMsg(msg);
                            registerBtn.setEnabled(true);
                            registerBtn.setText("注册");
                        });
                    }
                });
            }
        });
    }

    @OnClick(R.id.back)
    void back() {
        // Closes this screen and returns to whatever screen opened it.
        finish();
    }
}
