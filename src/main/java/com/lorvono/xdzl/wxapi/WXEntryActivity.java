/*
 * Receives results from the WeChat SDK. onCreate creates and registers the API, then passes it the
 * launching intent; later intents arrive through onNewIntent. A request from WeChat stores its
 * extra text and opens MainActivity. An auth response sends the code to UserService; when
 * session_data comes back, it sets the login flag and opens MainActivity. Share and payment
 * responses are reported through QlShare.answer before the activity closes.
 */
package com.lorvono.xdzl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.vod.common.utils.ToastUtil;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.features.impl.QlShare;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.lorvono.xdzl.utils.ActivityUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 微信授权登录接收页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private static final String TAG = WXEntryActivity.class.getName();
    
    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context is loaded before getWXApi because handling the intent there can reach onReq or
        // onResp, which use Context.
        Context.load(this);
        getWXApi();
    }

    public IWXAPI getWXApi() {
        // The API is created once per activity instance, so the launching intent is handled only
        // on this first pass.
        if (api == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER" );

            // 将该app注册到微信
            api.registerApp("WX_APP_ID_PLACEHOLDER" );

            // If handleIntent returns false, the intent is not one WeChat can process, so the
            // activity closes at once.
            if (!api.handleIntent(getIntent(), this)) {
                this.finish();
            }
        }
        return api;
    }

    @Override
    public void onReq(BaseReq req) {
        // Only a message from WeChat carries an extra; a blank one keeps whatever was stored before.
        if (req instanceof ShowMessageFromWX.Req) {
            String extInfo = ((ShowMessageFromWX.Req) req).message.messageExt;
            if (StringUtils.isNotBlank(extInfo)) {
                Context.setWxMsg(extInfo);
            }
        }
        // 跳转到应用首页
        ActivityUtils.toActivity(this , MainActivity.class , true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // This relies on api having been set in onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            String code  = ((SendAuth.Resp)resp).code;
            // A blank code (cancelled or denied) skips the user lookup.
            if (StringUtils.isNotBlank(code)) {
                ServiceFactory.getService(UserService.class).getUserInfoByCode(code, new ResponseResult() {
                    @Override
                    public void onSuccess(Object data) {
                        // This assumes the service hands back a fastjson JSONObject; a missing
                        // session_data key counts as a failed login.
                        JSONObject obj = (JSONObject) data;
                        Map sessionData = obj.getJSONObject("session_data");
                        if (sessionData != null) {
                            // Navigation is posted to the UI thread; the toast in the else branch
                            // is shown from whatever thread onSuccess runs on.
                            runOnUiThread(toLoginActivity());
                        } else {
                            ToastUtil.showToast(WXEntryActivity.this , WXEntryActivity.this.getString(R.string.wx_login_err));
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        ToastUtil.showToast(WXEntryActivity.this , WXEntryActivity.this.getString(R.string.login_err));
                        WXEntryActivity.this.finish();
                    }
                });
            } else {
                // cancelled or denied in WeChat: back to the sign-in screen
                finish();
            }

        } else if(resp instanceof SendMessageToWX.Resp){
            // 微信分享
            QlShare.answer("");
            // Reports the share to the page callback saved by QlShare, then closes.
            this.finish();
        } else if(resp.getType() == 5){
            // 微信支付
            Log.d(TAG, "onPayFinish,errCode=" + resp.errCode);
            // The numeric errCode is passed on, whereas the share branch passes an empty string.
            QlShare.answer(resp.errCode);
            this.finish();
        }
    }

    /**
     * The login flag is set before MainActivity is opened, so it is already stored when that
     * activity starts.
     */
    private Runnable toLoginActivity() {
        return () -> {
            Context.setWxLoginFlag();
            ActivityUtils.toActivity(WXEntryActivity.this , MainActivity.class, null , true);
        };
    }
}
