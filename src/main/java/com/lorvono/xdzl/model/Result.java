/*
 * Same shape as ResponseResult, with success and fail as the method names.
 */
package com.lorvono.xdzl.model;

public interface Result<T>{
    void success(T t);
    void fail(String code, String message);
}
