package com.lorvono.xdzl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import backend.Backend;
import io.dcloud.PandoraEntry;
import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.internal.sdk.DCloudAssets;
import io.dcloud.feature.internal.sdk.FeatureRegistry;
import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.feature.internal.sdk.StandInWebview;

/**
 * The page host's part (the hybrid pages are not in the repository): on a page of the host Activity it calls a Weex module
 * registered in LorvonoApplication the way Weex does (one module per page and name, JSON arguments turned into the
 * {@code @JSMethod}'s parameter types, a callback for each JSCallback parameter, uiThread methods on the main looper, the
 * others on the JS thread with their value returned) and prints what each JSCallback receives; a DCloud feature named in
 * assets/data/dcloud_properties.xml is called through execute(webview, action, [callbackId, args...]) and what JSUtil runs
 * in the page is printed. Run: {@code mvn -q test -Dtest=PageHost -Dcall='Ql-Data checkLogin {}'}.
 * API: {@code PageHost host = PageHost.on(screens, PageHost.startLoggedIn(screens)); host.call("Ql-Data", "checkLogin", "{}");
 * host.awaitCallbacks(1, 5000); host.callbacks(); host.feature("RuntimeFeature", "quit", "{}"); host.scripts()}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageHost {

    private static HandlerThread jsThread;

    private Screens screens;
    private Activity activity;
    private WXSDKInstance instance;
    private StandInWebview webview;
    private final List<SimpleJSCallback> callbacks = Collections.synchronizedList(new ArrayList<>());
    private int ids;

    /** The example: `-Dcall='<module or feature> <method> <JSON args>'`, after the start with the seeded user. */
    @Test
    public void call() throws Exception {
        String[] call = System.getProperty("call", "Ql-Data checkLogin {}").trim().split("\\s+", 3);
        Screens screens = new Screens();
        PageHost host = on(screens, startLoggedIn(screens));
        String args = call.length > 2 ? call[2] : "";
        if (WXSDKEngine.getModuleClass(call[0]) != null) {
            host.call(call[0], call[1], args);
        } else {
            host.feature(call[0], call[1], args);
        }
        host.awaitCallbacks(1, 4000);
        screens.show(host.activity());
    }

    /** A page on the host Activity (a Weex instance whose context is the Activity; its web view if it is the DCloud one). */
    public static PageHost on(Screens screens, Activity activity) {
        PageHost h = new PageHost();
        h.screens = screens;
        h.activity = activity;
        h.instance = new WXSDKInstance(activity);
        h.webview = activity instanceof PandoraEntryActivity ? ((PandoraEntryActivity) activity).getWebview()
                : new StandInWebview(activity, DCloudAssets.appid(activity), "about:blank");
        return h;
    }

    /**
     * The app's start with the seeded user (13800000001) signed in before: its session is kept in the app's store
     * (model.Context), the launcher opens and the app goes on by itself to the page runtime; returns that Activity.
     */
    public static Activity startLoggedIn(Screens screens) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        JSONObject user = Backend.store().find("users", u -> "13800000001".equals(u.getString("mobile")));
        Context.load(app);
        Context.setSession(Backend.store().newSession(user.getLongValue("uid")));
        Activity a = screens.open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(a instanceof PandoraEntry)) {
            Intent next = screens.nextStarted(a, 8000);
            if (next == null) {
                throw new IllegalStateException("the start stopped at " + a.getClass().getName());
            }
            try {
                a = screens.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    /**
     * requireModule(module)[method](args...): args is a JSON array of the arguments, or one JSON value (blank: none);
     * they fill the parameters that are not JSCallbacks, in order; each JSCallback parameter gets a page function.
     * Returns what the method returns (null for uiThread methods, which are posted to the main looper).
     */
    public Object call(String module, String method, String args) {
        WXModule m = instance.getModule(module);
        if (m == null) {
            throw new IllegalArgumentException("no module " + module);
        }
        Method target = null;
        for (Method candidate : m.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(JSMethod.class)) {
                target = candidate;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException(module + " has no @JSMethod " + method);
        }
        List<Object> given = parse(args);
        Type[] types = target.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == JSCallback.class) {
                SimpleJSCallback cb = new SimpleJSCallback(instance.getInstanceId(), "cb" + (++ids));
                callbacks.add(cb);
                values[i] = cb;
            } else {
                values[i] = convert(next < given.size() ? given.get(next) : null, types[i], target.getParameterTypes()[i]);
                next++;
            }
        }
        System.out.println("[page] " + module + "." + method + " " + JSON.toJSONString(given));
        Method invoked = target;
        Object ret;
        if (target.getAnnotation(JSMethod.class).uiThread()) {
            new Handler(Looper.getMainLooper()).post(() -> invoke(invoked, m, values));
            screens.idle();
            ret = null;
        } else {
            CompletableFuture<Object> done = new CompletableFuture<>();
            new Handler(jsLooper()).post(() -> {
                try {
                    done.complete(invoke(invoked, m, values));
                } catch (RuntimeException e) {
                    done.completeExceptionally(e);
                }
            });
            screens.waitFor(done::isDone, 60000);
            ret = done.join();
            System.out.println("[page] " + module + "." + method + " returned " + JSON.toJSONString(ret));
        }
        return ret;
    }

    /** plus.bridge.exec(feature, action, [callbackId, args...]): args as in call; returns what execute returns. */
    public String feature(String name, String action, String args) {
        org.json.JSONArray array = new org.json.JSONArray();
        array.put("PlusCallback" + (++ids));
        try {
            Object v = args == null || args.trim().isEmpty() ? new org.json.JSONObject() : new JSONTokener(args).nextValue();
            if (v instanceof org.json.JSONArray) {
                for (int i = 0; i < ((org.json.JSONArray) v).length(); i++) {
                    array.put(((org.json.JSONArray) v).get(i));
                }
            } else {
                array.put(v);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(args, e);
        }
        System.out.println("[page] plus.bridge.exec " + name + " " + action + " " + array);
        String ret = FeatureRegistry.get(activity).exec(webview, name, action, array);
        screens.idle();
        System.out.println("[page] " + name + "." + action + " returned " + ret);
        return ret;
    }

    /** Every payload the page's callbacks received so far (fastjson text), in the order of the callbacks. */
    public List<String> callbacks() {
        List<String> out = new ArrayList<>();
        synchronized (callbacks) {
            for (SimpleJSCallback cb : callbacks) {
                out.addAll(cb.getReceived());
            }
        }
        return out;
    }

    /** Runs the main looper until the callbacks received at least n payloads (or the time is up); returns them. */
    public List<String> awaitCallbacks(int n, long millis) {
        screens.waitFor(() -> callbacks().size() >= n, millis);
        return callbacks();
    }

    /** The scripts the features sent to this page (JSUtil.execCallback and others), oldest first. */
    public List<String> scripts() {
        return webview.getEvaluatedScripts();
    }

    public Activity activity() {
        return activity;
    }

    public WXSDKInstance instance() {
        return instance;
    }

    public StandInWebview webview() {
        return webview;
    }

    private static Object invoke(Method method, Object target, Object[] values) {
        try {
            return method.invoke(target, values);
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            System.out.println("[page] " + method.getName() + " threw " + cause);
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }

    private static synchronized Looper jsLooper() {
        if (jsThread == null) {
            jsThread = new HandlerThread("WeexJSBridgeThread");
            jsThread.start();
        }
        return jsThread.getLooper();
    }

    private static List<Object> parse(String args) {
        if (args == null || args.trim().isEmpty()) {
            return new ArrayList<>();
        }
        Object v;
        try {
            v = JSON.parse(args);
        } catch (RuntimeException e) {
            v = args; // a bare word is a string
        }
        return v instanceof List ? new ArrayList<>((List<?>) v) : new ArrayList<>(Collections.singletonList(v));
    }

    /** As Weex does for a JS value and the declared parameter type. */
    private static Object convert(Object v, Type type, Class<?> raw) {
        if (v == null) {
            return raw.isPrimitive() ? TypeUtils.cast(0, raw, ParserConfig.getGlobalInstance()) : null;
        }
        if (raw == JSONObject.class && v instanceof String) {
            return JSON.parseObject((String) v);
        }
        if (type == raw && raw.isInstance(v)) {
            return v;
        }
        if (raw == String.class) {
            return JSON.toJSONString(v);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class) {
            return TypeUtils.cast(v, raw, ParserConfig.getGlobalInstance());
        }
        return JSON.parseObject(JSON.toJSONString(v), type);
    }
}
