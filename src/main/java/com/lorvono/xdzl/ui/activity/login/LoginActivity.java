/*
 * Main login screen with three routes: mobile number plus password through UserService.login,
 * one-tap login with the device's own number through PhoneNumberAuthHelper, and sendWxRequest.
 * pageLoaded builds the auth helper, checks the environment, configures the auth page and calls
 * preLogin. Tapping self_phone_login then calls getLoginToken. The token arrives in
 * tokenResultListener, which exchanges it through service.login. Each click handler calls
 * checkAccept first, so nothing proceeds until the AcceptView is checked; onDestroy releases the
 * helper.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.vod.common.utils.ToastUtil;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.lorvono.xdzl.ui.activity.abstracts.AbstractLoginActivity;
import com.lorvono.xdzl.ui.views.AcceptView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends AbstractLoginActivity{

    /**
     * Created in pageLoaded and used by the one-tap click and onDestroy; it stays null until
     * pageLoaded has run.
     */
    PhoneNumberAuthHelper authHelper;
    TokenResultListener tokenResultListener;

    IWXAPI api;

    /**
     * Holds the most recent one-tap token passed to service.login.
     */
    String token;

    @Service
    UserService service;

    @BindView(R.id.phone)
    EditText mobile;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.self_phone_login)
    TextView selfPhoneLogin;

    @BindView(R.id.acceptView)
    AcceptView acceptView;

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.login);


    }



    @Override
    public void pageLoaded() {

        tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String token) {

                // responses starting with "{" are status messages, not a token
                if(token.startsWith("{")){
                    return;
                }

                // Any other string is treated as the login token and exchanged with the server.
                LoginActivity.this.token = token;

                // Both outcomes close the auth page and restore the one-tap label, which the click
                // handler had switched to a progress text.
                service.login(token, new ResponseResult() {
                    @Override
                    public void onFailure(String code, String msg) {
                        authHelper.quitAuthActivity();
                        runOnUiThread(()->{
                            selfPhoneLogin.setText("使用本机号码登录");
                        });
                    }

                    @Override
                    public void onSuccess(Object result) {
                        authHelper.quitAuthActivity();
                        runOnUiThread(()->{
                            selfPhoneLogin.setText("使用本机号码登录");
                            // reloadWebview runs on the UI thread before MainActivity is opened.
                            reloadWebview();
                            toActivity(MainActivity.class);
                        });
                    }
                });

            }

            @Override
            public void onTokenFailed(String error) {
                runOnUiThread(()->{
                    // On token failure the auth page is closed on the UI thread and no login
                    // request is made.
                    authHelper.quitAuthActivity();
                });
            }
        };

        authHelper = PhoneNumberAuthHelper.getInstance(LoginActivity.this, tokenResultListener);
        authHelper.setDebugMode(true);

        // The environment check result is kept in authCheckResult; if it reports no 4G auth, the
        // one-tap entry is made unclickable and asks the user to enable mobile data.
        authCheckResult = authHelper.checkAuthEnvEnable();

        // A null result skips this check and leaves one-tap enabled.
        if (authCheckResult != null && !authCheckResult.isCan4GAuth()) {
            selfPhoneLogin.setClickable(false);
            selfPhoneLogin.setText("请开启移动网络后重试！");
        }

        // The checkbox on the auth page is hidden; consent for one-tap is instead enforced by
        // checkAccept in toOtherPage before getLoginToken.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setLogoImgPath("logo")
                .setPrivacyState(true)
                .setCheckboxHidden(true)
                .create());

        authHelper.preLogin(5, new PreLoginResultListener() {


            @Override
            public void onTokenSuccess(String vendor) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onTokenFailed(String vendor, String error) {
                // A failed pre-fetch clears the one-tap label text.
                selfPhoneLogin.setText("");
            }
        });


    }



    /**
     * Consent gate used by every click handler: returns true when the AcceptView is checked,
     * otherwise shakes it, shows a toast asking for the privacy policy, and returns false.
     */
    boolean checkAccept(){
        if(acceptView.isCheck()){
            return true;
        }

        acceptView.shake();
        ToastUtil.showToast(this, "请勾选同意用户隐私政策！");
        return false;
    }

    @OnClick({
            R.id.self_phone_login,
            R.id.forget_btn,
            R.id.safe_login_btn,
            R.id.register_btn
    })
    void toOtherPage(View btn){
        // Consent is checked before the id switch, so no navigation or auth starts without it.
        if(!checkAccept())return;
        switch (btn.getId()){
            case R.id.register_btn:
                toActivity(RegisterActivity.class);
                break;
            case R.id.forget_btn:
                toActivity(ForgetPasswordActivity.class);
                break;
            case R.id.safe_login_btn:
                toActivity(SafeLoginActivity.class,true);
                break;
            case R.id.self_phone_login:
                ((TextView)btn).setText("正在请求认证...");
                // getLoginToken starts the one-tap flow; its outcome arrives later in
                // tokenResultListener, not here.
                authHelper.getLoginToken(5000);
                break;
        }

    }

    @OnClick(R.id.login)
    void toLogin(final Button btn){
        if(!checkAccept())return;
        String mobile = this.mobile.getText().toString();
        String password = this.password.getText().toString();
        // StringUtils.isBlank counts whitespace-only input such as " " as missing, and each
        // missing field shows a centered toast and stops.
        if(StringUtils.isBlank(mobile)){
            ToastUtil.showToast(this, "还没有填写手机号/账号", Gravity.CENTER,3);
            return;
        }

        if(StringUtils.isBlank(password)){
            ToastUtil.showToast(this, "还没有填写密码", Gravity.CENTER,3);
            return;
        }

        btn.setText("正在登录...");
        btn.setEnabled(false);

        // The flag in Context is cleared before the request, so it is reset even if the login
        // later fails.
        Context.clearWxLoginFlag();

        service.login(mobile, password, new ResponseResult() {
            @Override
            public void onFailure(String code, String msg) {
                //登录失败

                        runOnUiThread(()->{
                            // Shows the server message when it is non-blank, otherwise a generic
                            // failure text; the button is restored either way.
                            if(StringUtils.isNotBlank(msg)){
                                ToastUtil.showToast(LoginActivity.this , msg, Gravity.CENTER,3);
                            }else{
                                ToastUtil.showToast(LoginActivity.this,"登录失败" , Gravity.CENTER,3);
                            }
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

                    // This success path opens MainActivity without calling reloadWebview, unlike
                    // the one-tap path.
                    toActivity(MainActivity.class);
                });

            }
        });


    }

    @OnClick(R.id.weixin_btn)
    void wxLogin(){
        if(!checkAccept())return;
        sendWxRequest();

    }



    /**
     * Result of checkAuthEnvEnable from pageLoaded; null until then or if the helper returns none.
     */
    InitResult authCheckResult ;

    @Override
    protected void onDestroy() {
        // Releases the auth helper; this relies on pageLoaded having created it.
        authHelper.onDestroy();
        super.onDestroy();
    }
}
