/*
 * Quick re-login for a remembered account. pageLoaded parses the stored user JSON from
 * Context.getUser and shows its avatar and name, or redirects to LoginActivity when parsing yields
 * null. The login button takes the mobile number from that parsed user rather than from an input
 * field. It sends that number with the typed password to UserService.login, and on success reloads
 * the web view and opens MainActivity. The switch button clears the stored user before going to
 * LoginActivity.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vod.common.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.lorvono.xdzl.ui.activity.abstracts.AbstractLoginActivity;

import org.apache.commons.lang3.StringUtils;

public class LoginMyAccountActivity extends AbstractLoginActivity {

    @Service
    UserService service;

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.password)
    EditText password;

    /**
     * Set in pageLoaded; toLogin reads the mobile number from it, so it must be non-null by then.
     */
    JSONObject user;


    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.login_my_account);

    }

    @Override
    public void pageLoaded() {
        // The cast assumes the stored string is a JSON object; a null result hands off to
        // LoginActivity and skips the view setup.
        user = (JSONObject) JSON.parse(Context.getUser());

        if(user == null){
            toActivity(LoginActivity.class,true);
            return;
        }

        avatar.setImageURI(Uri.parse((String) user.get("avatar_url")));
        userName.setText((String) user.get("name"));

    }



    @OnClick({
            R.id.forget_btn,
            R.id.safe_login_btn,
            R.id.switch_btn,
    })
    void toOtherPage(View btn){
        switch (btn.getId()){
            case R.id.forget_btn:
                toActivity(ForgetPasswordActivity.class);
                break;
            case R.id.safe_login_btn:
                toActivity(SafeLoginActivity.class,true);
                break;
            case R.id.switch_btn:
                // Only switch_btn drops the remembered account; the forget and safe-login routes
                // keep it.
                Context.clearUser();
                toActivity(LoginActivity.class,true);
                break;
        }

    }

    @OnClick(R.id.login)
    void toLogin(Button btn){
        // The flag is cleared before any validation, so it is reset even when the password check
        // below returns early.
        Context.clearWxLoginFlag();

        String mobile  = (String) user.get("mobile");
        String password = this.password.getText().toString();

        // Only the password is validated here; a blank one shows a toast and sends nothing.
        if(StringUtils.isBlank(password)){
            ToastUtil.showToast(this,"还未输入密码");
            return;
        }


        // If the stored user has no mobile value, the click ends here with no toast and no
        // request.
        if(StringUtils.isNotBlank(mobile)){
            btn.setEnabled(false);
            btn.setText("正在登录...");
            service.login(mobile, password, new ResponseResult() {
                @Override
                public void onFailure(String code, String msg) {
                    //登录失败
                    runOnUiThread(()->{
                        // Falls back to a generic failure text when the server message is blank;
                        // the button is re-enabled in both outcomes.
                        ToastUtil.showToast(LoginMyAccountActivity.this , StringUtils.isNotBlank(msg)? msg:"登录失败");
                        btn.setEnabled(true);
                        btn.setText("登录");
                    });

                }

                @Override
                public void onSuccess(Object result) {
                    //登录成功
                    runOnUiThread(()->{
                        btn.setEnabled(true);
                        btn.setText("登录");
                        // reloadWebview runs on the UI thread before MainActivity is opened.
                        reloadWebview();
                        toActivity(MainActivity.class);
                    });

                }
            });
        }
    }

    @OnClick(R.id.weixin_btn)
    void wxLogin(){
        // Calls the inherited sendWxRequest directly, with no check on the password field.
        sendWxRequest();
    }
}
