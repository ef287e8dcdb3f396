/*
 * Base for login screens: on creation it sets is_login to true in the shared Context, and
 * sendWxRequest sends a WeChat auth request for the snsapi_userinfo scope with a random state
 * string.
 */
package com.lorvono.xdzl.ui.activity.abstracts;

import android.os.Bundle;

import com.lorvono.xdzl.model.Context;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

public abstract class AbstractLoginActivity extends BaseActivity{

    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context.set("is_login", true);
    }

    public void sendWxRequest(){
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Ten digits from getRandomChar, for example "4081736259".
        req.state = getRandomChar(10);
        api.sendReq(req);
    }

    // Random digit string used as the OAuth state value
    private String getRandomChar(int n){
        SecureRandom random = new SecureRandom();
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < n; i++) {
            str.append(random.nextInt(10));
        }
        return str.toString();
    }
}
