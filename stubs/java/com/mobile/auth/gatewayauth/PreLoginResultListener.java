// Stand-in for the Alibaba number auth (one-tap sign-in) SDK: pre-login result callback.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
