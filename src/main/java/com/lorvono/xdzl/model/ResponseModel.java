package com.lorvono.xdzl.model;

/**
 * Envelope of a Java-gateway answer: {success, data | datalist, errorCode, errorMessage}.
 * RequestUtils binds the whole body into it (snake_case keys match too).
 */
public class ResponseModel {

    private boolean success;
    private Object data;
    private Object datalist;
    private String errorCode;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getDatalist() {
        return datalist;
    }

    public void setDatalist(Object datalist) {
        this.datalist = datalist;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
