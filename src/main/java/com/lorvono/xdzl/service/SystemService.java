package com.lorvono.xdzl.service;

import okhttp3.Callback;

/**
 * 系统管理
 */
public interface SystemService {
    /**
     * 获取app版本
     *
     * @param response
     */
    void getAppVersion(Callback response);

    /**
     * 获取app配置
     * @param response
     */
    void getAppConfig(Callback response);
}
