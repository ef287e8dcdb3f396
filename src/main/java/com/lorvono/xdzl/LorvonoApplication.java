/*
 * Application subclass that, when the process starts, sets up the xUtils helpers, crash reporting,
 * app constants and config, applies the live-streaming licence read from config, and then
 * registers the native Weex component and modules that page scripts can call. It also keeps two
 * static handles, the application context and the instance itself, for code that has no Context,
 * and logs memory-pressure callbacks.
 */
package com.lorvono.xdzl;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.lorvono.xdzl.constants.Constants;
import com.lorvono.xdzl.features.impl.DataFeatureImpl;
import com.lorvono.xdzl.features.impl.QlFileUpload;
import com.lorvono.xdzl.features.impl.QlMedia;
import com.lorvono.xdzl.features.impl.QlShare;
import com.lorvono.xdzl.model.Config;
import com.lorvono.xdzl.ui.activity.LiveComponet;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.rtmp.TXLiveBase;

import io.dcloud.application.DCloudApplication;
import io.dcloud.common.adapter.util.Logger;

import org.xutils.x;

public class LorvonoApplication extends DCloudApplication {

    private static final String tag = LorvonoApplication.class.getSimpleName();
    private static Context _context = null;

    /**
     * Returns null until onCreate has called setInstance.
     */
    public static Context getInstance() {
        return _context;
    }

    public static void setInstance(Context context) {
        // The first context set is kept, and later calls are ignored.
        if (_context == null) {
            _context = context;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static LorvonoApplication _self;//本类的实例引用

    public static LorvonoApplication self() {
        return _self;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        x.Ext.init(this);
        x.Ext.setDebug(false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        _self = this;
        setInstance(getApplicationContext());
        Constants.init(this);
        // Config.register must run before the next line, which reads the licence URL and key
        // through Config.getInstance().
        Config.register(this);
        TXLiveBase.getInstance().setLicence(this, Config.getInstance().getString("live_base_license_url"), Config.getInstance().getString("live_base_license_key"));
        // A WXException skips the registrations after the one that threw, while the earlier ones
        // stay in place; startup continues after the stack trace is printed.
        try {
            WXSDKEngine.registerComponent("live-component", LiveComponet.class);
            WXSDKEngine.registerModule("Ql-Media", QlMedia.class);
            WXSDKEngine.registerModule("Ql-FileUpload", QlFileUpload.class);
            WXSDKEngine.registerModule("Ql-Share", QlShare.class);
            // The same module class is registered under two names, so scripts can use either name.
            WXSDKEngine.registerModule("Ql-PGData", DataFeatureImpl.class);
            WXSDKEngine.registerModule("Ql-Data", DataFeatureImpl.class);

        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Appends the maximum heap size in bytes.
        Logger.e(tag, "onLowMemory" + Runtime.getRuntime().maxMemory());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.e(tag, "onTrimMemory");
    }
}
