// Stand-in for the Weex SDK: one open page. Its context is the host Activity (modules start Activities
// and build Dialogs with it). It makes each registered module once, on first use, with the no-argument
// constructor and sets mWXSDKInstance; it forwards the Activity's result and destroy to those modules
// and keeps the events its components fire (printing them), as there is no JS to receive them.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {

    private static final AtomicInteger ids = new AtomicInteger();

    private final Context mContext;
    private final String mInstanceId = String.valueOf(ids.incrementAndGet());
    private final Map<String, WXModule> modules = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.mContext = context;
        WXSDKEngine.opened(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** This page's module registered under name (made on first use), or null if none is registered. */
    public synchronized WXModule getModule(String name) {
        WXModule module = modules.get(name);
        if (module == null) {
            Class<? extends WXModule> cls = WXSDKEngine.getModuleClass(name);
            if (cls == null) {
                return null;
            }
            try {
                module = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create module " + name + " (" + cls.getName() + ")", e);
            }
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return module;
    }

    /** A component fired an event to the page. */
    public void fireEvent(String elementRef, String type, Map<String, Object> data) {
        String event = elementRef + " " + type + " " + JSON.toJSONString(data);
        synchronized (events) {
            events.add(event);
        }
        System.out.println("[weex " + mInstanceId + "] fireEvent " + event);
    }

    /** Events fired so far ("ref type data-json"), oldest first. */
    public List<String> getFiredEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : currentModules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The host Activity is gone: its modules hear onActivityDestroy and the page closes. */
    public void onActivityDestroy() {
        destroyModules();
        WXSDKEngine.closed(this);
    }

    void destroyModules() {
        List<WXModule> old;
        synchronized (this) {
            old = new ArrayList<>(modules.values());
            modules.clear();
        }
        for (WXModule module : old) {
            module.onActivityDestroy();
        }
    }

    private synchronized List<WXModule> currentModules() {
        return new ArrayList<>(modules.values());
    }
}
