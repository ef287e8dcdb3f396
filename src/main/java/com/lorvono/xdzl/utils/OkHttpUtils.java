/*
 * Holds static OkHttp state: a client field and a 10 MiB response cache in an http.cache folder
 * under the app's cache directory.
 */
package com.lorvono.xdzl.utils;

import com.lorvono.xdzl.LorvonoApplication;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient mOkHttpClient;
    /**
     * Evaluated when the class loads, so LorvonoApplication.getInstance() must already return the
     * application by then.
     */
    private static final File cacheDirectory = new File(LorvonoApplication.getInstance().getCacheDir().getAbsoluteFile(), "http.cache");
    private static Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);
}
