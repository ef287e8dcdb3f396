// Stand-in for the Alibaba number auth (one-tap sign-in) SDK: token result callback.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String token);

    void onTokenFailed(String ret);
}
