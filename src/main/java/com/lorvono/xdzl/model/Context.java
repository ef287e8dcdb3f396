/*
 * Static key-value store for app state, kept in one private SharedPreferences file named by
 * PREFERENCE_FILE_NAME. load must run first: it opens the file and one shared editor, once. Each
 * write commits at once, and typed helpers wrap the keys for token, uid, openid, session, user,
 * group, shop, webview and callback ids, app config and flags. String reads give an empty string
 * when the key is absent or load has not run, and the shop is stored as a fastjson string.
 */
package com.lorvono.xdzl.model;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

/**
 * Description 系统缓存保存
 */
public class Context {

    public final static String CONFIG = "CONFIG";
    public final static String SESSION = "SESSION";
    public final static String USER = "USER";

    public final static String IS_WX_LOGIN = "is.weixin.login";

    public final static String SIMPLE_MODEL = "show.mode";

    public final static String SHOP = "SHOP";

    public final static String WEBVIEW_ID = "WEBVIEW_ID";
    public final static String CALLBACK_ID = "CALLBACK_ID";

    public final static String LOGIN_STATE = "MLSTATE";
    public final static String LOGINING = "DLLD";
    public final static String LOGINOUT = "ZXLD";
    public final static String NOTLOGIN = "MYDLD";

    public final static String TOKEN = "TOKEN";
    public final static String UID = "UID";
    public final static String OPENID = "OPENID";

    public final static String GROUP = "GROUP";

    public static final String WX_LOGIN_FLAG = "WX_LOGIN_FLAG";
    public static final String WX_MSG = "WX_MSG";

    public static final int LOGIN_VIA = -1;

    // 配置文件名
    public final static String PREFERENCE_FILE_NAME = "BASE";
    // SharedPreferences 缓存
    protected static SharedPreferences mPreferences;
    // SharedPreferences 编辑器
    protected static SharedPreferences.Editor mEditor;

    /**
     * Exposes the shared preferences, which are null until load has run.
     */
    public static SharedPreferences getMPreferences() {
        return mPreferences;
    }

    /**
     * SharedPreferences 持久化
     */
    public static void load(android.content.Context context) {
        // Any exception is swallowed, leaving both fields null; the null-checked methods then do
        // nothing or return defaults.
        try {
            // Only the first call opens the file, so contexts passed in later calls are ignored.
            if (mPreferences == null) {
                mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,
                        android.content.Context.MODE_PRIVATE);
                mEditor = mPreferences.edit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置文件路径
     */
    public static void setDocPath(String value) {
        set("doc.path", value);
    }

    /**
     * 获取文件路径
     */
    public static String getDocPath() {
        return getString("doc.path");
    }

    /**
     * 清楚保存的参数值
     */
    public static void clear(String key) {
        // Without the editor there is nothing to remove, so the call is a no-op.
        if (mEditor == null) {
            return; // 没有获得SharedPreferences.Editor实例
        }
        mEditor.remove(key);
        // commit writes synchronously; its boolean result is dropped here.
        mEditor.commit();
    }

    /**
     * 清楚保存的参数值
     */
    public static boolean clear() {
        if (mEditor == null) {
            return false; // 没有获得SharedPreferences.Editor实例
        }
        mEditor.clear();
        // Returns false when load has not run, otherwise whether the commit of the wiped file
        // succeeded.
        return mEditor.commit();
    }

    /**
     * 缓存数据
     */
    public static void set(String key, boolean value) {
        // No null check on the editor here, unlike the String overload, so load must have run.
        mEditor.putBoolean(key, value);
        mEditor.commit();// 必须调用否则设置无效
    }

    /**
     * 设置变量的值
     */
    public static void set(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();// 必须调用否则设置无效
    }

    /**
     * 获取 SharedPreferences 缓存数据
     */
    public static boolean getBoolean(String key) {
        // Missing keys read as false; load must have run first.
        return mPreferences.getBoolean(key, false);
    }

    /**
     * 保存参数值
     */
    public static void set(String key, String value) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(key, value);
        mEditor.commit();// 必须调用否则设置无效
    }

    /**
     * 获取变量值
     */
    public static String getString(String key) {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(key, "");
    }

    /**
     * Absent keys, or no load, give -1.
     */
    public static int getInt(String key) {
        if (mPreferences == null) {
            return -1;
        }
        return mPreferences.getInt(key, -1);
    }

    /**
     * Returns an empty string, not defaultVal, when load has not run.
     */
    private static String getString(String key, String defaultVal) {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(key, defaultVal);
    }

    public static String loginSuccess() {
        // When no login state is stored yet, this returns LOGINING rather than an empty string.
        return getString(Context.LOGIN_STATE, Context.LOGINING);
    }

    public static boolean isSimpleModel() {
        // True unless the stored value is exactly "1", so an unset key counts as simple.
        return !"1".equals(getString(Context.SIMPLE_MODEL));
    }

    /**
     * Stores "0" for simple and "1" otherwise, matching isSimpleModel.
     */
    public static void setSimpleModel(boolean simple) {
        set(Context.SIMPLE_MODEL, simple ? "0" : "1");
    }

    public static void saveToken(String token) {
        set(TOKEN, token);
    }

    public static String getToken() {
        return getString(TOKEN);
    }

    public static void saveUid(String uid) {
        set(UID, uid);
    }

    public static String getUid() {
        return getString(UID);
    }

    public static void saveOpenid(String openid) {
        set(OPENID, openid);
    }

    public static String getOpenid() {
        return getString(OPENID);
    }

    /**
     * Writes the two ids as two separate commits.
     */
    public static void setCurrWebviewId(String webviewId, String callbackId) {
        set(Context.WEBVIEW_ID, webviewId);
        set(Context.CALLBACK_ID, callbackId);
    }

    public static void setWxMsg(String msg){
        set(WX_MSG,msg);
    }

    public static String getWxMsg(){
        // One-shot read: the message is removed right after it is read, so a second call gives an
        // empty string.
        String msg = getString(WX_MSG);
        clear(WX_MSG);
        return msg;
    }

    public static String getAppConfig() {
        return getString(CONFIG);
    }

    public static void setAppConfig(String config) {
        set(CONFIG, config);
    }

    public static String getWebviewId() {
        return getString(Context.WEBVIEW_ID);
    }

    public static String getCallbackId() {
        return getString(Context.CALLBACK_ID);
    }

    public static void setSession(String session) {
        set(SESSION, session);
    }

    public static String getSession() {
        return getString(SESSION);
    }

    public static void clearSession() {
        clear(SESSION);
    }

    public static String getUser() {
        return getString(USER);
    }

    public static String getGroup() {
        return getString(GROUP);
    }

    public static void setGroup(String group) {
        set(GROUP, group);
    }

    public static void setUser(String user) {
        set(USER, user);
    }

    public static void clearUser() {
        clear(USER);
    }

    public static void clearShop() {
        clear(SHOP);
    }

    public static void setShop(Shop shop) {
        set(SHOP, JSON.toJSONString(shop));
    }

    public static Shop getShop() {
        // Parses the JSON written by setShop back into a Shop.
        return JSON.parseObject(getString(SHOP), Shop.class);
    }

    public static IWebview getWebview() {
        // Looks the webview up by the id stored through setCurrWebviewId.
        return SDK.obtainWebview("sanye", getWebviewId());
    }

    public static void setWxLoginFlag() {
        set(WX_LOGIN_FLAG, "1");
    }

    public static boolean isWxLogin() {
        // Only the exact value "1" written by setWxLoginFlag counts; clearWxLoginFlag removes it.
        return "1".equals(getString(WX_LOGIN_FLAG));
    }

    public static void clearWxLoginFlag() {
        clear(WX_LOGIN_FLAG);
    }
}
