// Stand-in for the Alibaba number auth (one-tap sign-in) SDK: a token result, sent to listeners as JSON.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {

    private String vendorName;
    private String code;
    private String msg;

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
