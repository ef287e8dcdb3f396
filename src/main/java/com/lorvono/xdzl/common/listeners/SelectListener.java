package com.lorvono.xdzl.common.listeners;

import android.view.View;

import java.util.Map;

public interface SelectListener<T> {
    /**
     * @param selected 当前的选中状态
     * @param params   参数
     */
    boolean execute(T model, View e, boolean selected, Map<String, Object> params);
}
