/*
 * Password-reset screen: the user enters a mobile number and asks for a verification code through
 * UserService.loadImageCaptcha with the "PWD_RESET" purpose. The user then submits number, code
 * and new password through UserService.findPwd. Both requests answer through a ResponseResult
 * callback. The pressed button is disabled while a request is pending and re-enabled when it
 * fails. A successful reset closes the screen with finish().
 */
package com.lorvono.xdzl.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.abstracts.AbstractLoginActivity;
import com.lorvono.xdzl.utils.CountdownUtil;

import org.apache.commons.lang3.StringUtils;

public class ForgetPasswordActivity extends AbstractLoginActivity {

    @Service
    UserService service;

    @BindView(R.id.phone)
    EditText mobile;
    @BindView(R.id.vertify)
    EditText verify;
    @BindView(R.id.password)
    EditText password;


    @Override
    public void initPage(Bundle bundle) {
        // initPage only inflates forget_password; the @BindView fields are filled by
        // ForgetPasswordActivity_ViewBinding, which requires every bound id to exist in this
        // layout.
        setContentView(R.layout.forget_password);
    }

    @Override
    public void pageLoaded() {

    }

    @OnClick(R.id.back)
    void toOtherPage(View btn){
        switch (btn.getId()){
            case R.id.back:
                // Closing the activity returns to whichever screen opened it.
                finish();
                break;
            case R.id.switch_btn:
                toActivity(LoginActivity.class);
                break;
        }

    }



    @OnClick(R.id.login)
    void login(Button btn){
        // Fields are checked in order number, code, password; StringUtils.isBlank treats null,
        // empty and whitespace-only text such as "  " as blank, and the first blank field shows
        // its message and stops before any request.
        String mobile = this.mobile.getText().toString();
        if(StringUtils.isBlank(mobile)){
            showMsg("手机号码不能为空");
            return;
        }

        String code = this.verify.getText().toString();
        if(StringUtils.isBlank(code)){
            showMsg("验证码为空");
            return;
        }

        String password = this.password.getText().toString();
        if(StringUtils.isBlank(password)){
            showMsg("密码不能为空");
            return;
        }
        // Disabling the button blocks a second submit while findPwd is pending; each callback
        // re-enables it.
        btn.setEnabled(false);
        btn.setText("正在提交...");
        service.findPwd(mobile, password, code, new ResponseResult() {
            @Override
            public void onFailure(String code, String msg) {
                // The result can be delivered off the main thread, so the button and message
                // updates are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setEnabled(true);
                        showMsg(msg);
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setEnabled(true);
                        showMsg("密码重置成功！");
                        // On success the screen is closed after the confirmation message, so the
                        // user lands back on the previous page.
                        finish();
                    }
                });

            }
        });
    }

    @OnClick(R.id.get_vertify_btn)
    void getVerfiy(Button btn){
        String mobile = this.mobile.getText().toString();
        if(StringUtils.isBlank(mobile)){
            showMsg("手机号码不能为空");
            return;
        }
        // The button stays disabled until the request fails, or until CountdownUtil takes it over
        // after success.
        btn.setEnabled(false);
        // "PWD_RESET" tells the service which purpose the code is for; the activity itself is
        // passed as the first argument.
        service.loadImageCaptcha(this,mobile, "PWD_RESET", new ResponseResult() {
            @Override
            public void onFailure(String code, String msg) {
                runOnUiThread(() -> {
                    showMsg(msg);
                    btn.setEnabled(true);
                });
            }

            @Override
            public void onSuccess(Object result) {
                // On success the button runs a 60_000 ms (60 second) countdown using the base and
                // darkgray colours, with an empty click listener supplied.
                new CountdownUtil(btn)
                        .setCountDownMillis(60_000L)
                        .setCountDownColor(R.color.base,R.color.darkgray)
                        .setOnClickListener(view -> {

                        })
                        .start();
            }
        });


    }

    @OnClick(R.id.weixin_btn)
    void wxLogin(Button button){
        // Delegates straight to the inherited sendWxRequest with no checks on the form fields.
        sendWxRequest();
    }

}
