// Stand-in for the Alibaba number auth (one-tap sign-in) SDK: the record of one auth request
// (times as utils.b text, outcome), handed to the c.a monitor.
package com.mobile.auth.gatewayauth.model;

public class UStruct {

    private String startTime;
    private String endTime;
    private String wholeMS;
    private boolean success;
    private String failRet;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWholeMS() {
        return wholeMS;
    }

    public void setWholeMS(String wholeMS) {
        this.wholeMS = wholeMS;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFailRet() {
        return failRet;
    }

    public void setFailRet(String failRet) {
        this.failRet = failRet;
    }
}
