/*
 * Fetches the app's version and app configuration JSON documents from fixed URLs with GET requests
 * through RequestUtils, handing the caller's OkHttp Callback straight through.
 */
package com.lorvono.xdzl.service.impl;

import com.lorvono.xdzl.service.SystemService;
import com.lorvono.xdzl.utils.RequestUtils;

import okhttp3.Callback;

public class SystemServiceImpl implements SystemService {
    @Override
    public void getAppVersion(Callback callback) {
        RequestUtils.get("https://config.example/liveshop/config/version.config.json", null, callback);
    }

    @Override
    public void getAppConfig(Callback callback) {
        RequestUtils.get("https://config.example/liveshop/config/app.config.json", null, callback);
    }
}
