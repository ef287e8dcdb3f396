/*
 * Reads meta-data entries from this app's own ApplicationInfo. register must run once with the
 * Application; it keeps one instance and the info in static fields, and later calls return that
 * same instance. The getters then look keys up in that meta-data bundle.
 */
package com.lorvono.xdzl.model;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 配置文件
 * 读取 AndroidManifest.xml 中 Application 标签中配置的 meta-data
 */
public class Config {

    private static Config instance;
    private static ApplicationInfo application;

    private Config() {
    }

    /**
     * Only the first call loads the info; if the lookup fails, the info stays null and the getters
     * cannot be used.
     */
    public static Config register(Application app) {
        if (instance == null) {
            instance = new Config();
            try {
                application = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static Config getInstance() {
        return instance;
    }

    public String getString(String key) {
        return application.metaData.getString(key);
    }

    public int getInteger(String key) {
        return application.metaData.getInt(key);
    }

    public boolean getBoolean(String key) {
        return application.metaData.getBoolean(key);
    }
}
