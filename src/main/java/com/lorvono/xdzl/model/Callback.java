/*
 * A single no-argument action with no result, run through execute.
 */
package com.lorvono.xdzl.model;

/**
 * Description 回调接口
 */
public interface Callback {

    void execute();
}
