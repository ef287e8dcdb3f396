// Stand-in for the Alibaba number auth (one-tap sign-in) SDK. One-tap sign-in needs the carrier's
// gateway over mobile data, which can't be had here: the environment check says no, and pre-login
// and token requests fail (callbacks on the main thread). No auth page is ever opened.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {

    private static final String UNAVAILABLE_CODE = "-1";
    private static final String UNAVAILABLE_MSG = "本机号码认证不可用";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private AuthUIConfig authUIConfig;
    private boolean debugMode;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(false);
    }

    public void setAuthUIConfig(AuthUIConfig authUIConfig) {
        this.authUIConfig = authUIConfig;
    }

    public void preLogin(int timeoutSeconds, PreLoginResultListener preLoginListener) {
        String ret = unavailable();
        main.post(() -> preLoginListener.onTokenFailed("", ret));
    }

    public void getLoginToken(int timeoutMillis) {
        TokenResultListener l = listener;
        String ret = unavailable();
        main.post(() -> l.onTokenFailed(ret));
    }

    public void quitAuthActivity() {
    }

    public void onDestroy() {
        listener = null;
    }

    private static String unavailable() {
        TokenRet ret = new TokenRet();
        ret.setVendorName("");
        ret.setCode(UNAVAILABLE_CODE);
        ret.setMsg(UNAVAILABLE_MSG);
        return JSON.toJSONString(ret);
    }
}
