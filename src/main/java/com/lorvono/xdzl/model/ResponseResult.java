/*
 * Async callback: onSuccess gets the typed result, and onFailure gets a code and message.
 */
package com.lorvono.xdzl.model;

public interface ResponseResult<T> {
    void onSuccess(T result);
    void onFailure(String code, String msg);
}
