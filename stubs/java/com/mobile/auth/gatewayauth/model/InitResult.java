// Stand-in for the Alibaba number auth (one-tap sign-in) SDK: result of the environment check.
package com.mobile.auth.gatewayauth.model;

public class InitResult {

    private boolean can4GAuth;

    public InitResult(boolean can4GAuth) {
        this.can4GAuth = can4GAuth;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }
}
