/*
 * Exposes app services to Weex pages as module methods that JavaScript calls. Most methods read or
 * write shared app state held in the model Context class, such as session, user, group, document
 * path and arbitrary keys. Others open share dialogs, activities and system services, or run
 * asynchronous work whose answer comes back through the JSCallback argument. Location and
 * point-of-interest lookups go through the AMap SDK, and barcode results travel back from the scan
 * activity over the default EventBus. Methods marked uiThread = false run off the UI thread.
 */
package com.lorvono.xdzl.features.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.github.promeg.pinyinhelper.Pinyin;
import com.igexin.sdk.PushManager;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.Shop;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.model.Weixin;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.BarcodeScanActivity;
import com.lorvono.xdzl.ui.activity.login.ForgetPasswordActivity;
import com.lorvono.xdzl.ui.activity.login.LoginMyAccountActivity;
import com.lorvono.xdzl.ui.dialog.ShareDialog;
import com.lorvono.xdzl.utils.PermissionUtils;
import com.lorvono.xdzl.utils.SessionManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class DataFeatureImpl extends WXModule {

    /**
     * Holds the callback of the latest openBarcode call until onEventThread delivers a scan result
     * to it.
     */
    private JSCallback barcodeCallback;

    @JSMethod(uiThread = false)
    public void setSession(JSONObject message, JSCallback callback) {
        String session = message.getString("session");
        // A blank or missing session leaves the stored session unchanged; the callback is never
        // invoked.
        if (StringUtils.isNotBlank(session)) {
            Context.setSession(session);
        }
    }

    @JSMethod(uiThread = false)
    public void toResetPassword(JSONObject param, JSCallback callback) {
        // Starts the password-recovery screen from the Weex instance's context; nothing is sent
        // back to JS.
        android.content.Context uiContext = mWXSDKInstance.getContext();
        Intent intent = new Intent();
        intent.setClass(uiContext, ForgetPasswordActivity.class);
        uiContext.startActivity(intent);
    }

    @JSMethod
    public void shareUser(JSONObject user, JSONObject params, JSCallback callback) {
        // Opens a share dialog for the user on the Weex context; the callback is not used.
        ShareDialog shareDialog = new ShareDialog(mWXSDKInstance.getContext());
        shareDialog.setUser(user, params);
        shareDialog.show();
    }

    /**
     * Reached from JS through share with type feeds; the same object is passed as both setFeeds
     * arguments.
     */
    public void shareFeeds(JSONObject feeds, JSCallback callback) {
        ShareDialog shareDialog = new ShareDialog(mWXSDKInstance.getContext());
        shareDialog.setFeeds(feeds, feeds);
        shareDialog.show();
    }


    @JSMethod
    public void shareGroup(JSONObject group, JSONArray members, JSONObject params, JSCallback callback) {
        ShareDialog shareDialog = new ShareDialog(mWXSDKInstance.getContext());
        shareDialog.setGroup(group, members, params);
        shareDialog.show();
    }

    @JSMethod
    public void share(String type, JSONObject message, JSCallback callback) {
        // Dispatches on type. Any value other than feeds, user or shop does nothing, and no branch
        // invokes the callback.
        switch (type) {
            case "feeds":
                shareFeeds(message, callback);
                break;
            case "user":
                JSONObject params = new JSONObject();
                // getLongValue yields 0 when the message has no id, so the dialog then receives id
                // 0.
                params.put("id", message.getLongValue("id"));
                shareUser(message, params, callback);
                break;
            case "shop":
                ShareDialog shareDialog = new ShareDialog(mWXSDKInstance.getContext());
                // The whole message maps onto Shop, while its feeds_list array is converted item
                // by item; a missing list gives the dialog an empty Feeds array.
                Shop shop = message.toJavaObject(Shop.class);
                JSONArray feeds = (JSONArray) message.get("feeds_list");
                List<Feeds> feedsList = new ArrayList<Feeds>();
                if (feeds != null) {
                    for (int i = 0; i < feeds.size(); i++) {
                        JSONObject feed = (JSONObject) feeds.get(i);
                        feedsList.add(Feeds.from(feed));
                    }
                }
                shareDialog.setShop(shop, feedsList.toArray(new Feeds[0]));
                shareDialog.show();
                break;
            default:
                break;
        }
    }

    @JSMethod
    public void shareMaterial(JSONObject materialJSON, JSONObject shareToJSON, JSCallback callback) {
        ShareDialog shareDialog = new ShareDialog(mWXSDKInstance.getContext());
        shareDialog.setMaterial(materialJSON, shareToJSON);
        shareDialog.show();
    }


    @JSMethod(uiThread = false)
    public void changeGroup(Map<String, Object> message) {
        // The map is stored as a JSON string; a null message keeps the previous group.
        if (message != null) {
            Context.setGroup(JSON.toJSONString(message));
        }
    }

    @JSMethod(uiThread = false)
    public void setDocPath(String message) {
        Context.setDocPath(message);
    }

    @JSMethod(uiThread = false)
    public String getData(String key) {
        Log.d(DataFeatureImpl.class.getSimpleName(), key);
        // Returns the stored value synchronously; the key is also written to the debug log.
        return Context.getString(key);
    }

    @JSMethod(uiThread = false)
    public void geoGet(JSCallback callback) {
        initLocation(callback);
    }

    @JSMethod(uiThread = false)
    public void searchGeo(String text, JSCallback callback) {
        // Searches by keyword alone, with empty type and city, asking for the first page of up to
        // 20 results.
        PoiSearch.Query query = new PoiSearch.Query(text, "", "");
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(mWXSDKInstance.getContext(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                List<Map<String, Object>> pois = new ArrayList<>();
                // A null result turns into an empty list, so the callback still fires, with an
                // empty array.
                List<PoiItem> list = poiResult != null ? poiResult.getPois() : new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    Map<String, Object> poi = new HashMap<>();
                    PoiItem item = list.get(j);
                    // success is true for every entry here; an empty list is the only sign that
                    // nothing was found.
                    poi.put("success", true);
                    poi.put("lat", item.getLatLonPoint().getLatitude());
                    poi.put("lng", item.getLatLonPoint().getLongitude());
                    Map<String, Object> address = new HashMap<>();
                    address.put("name", item.getTitle());
                    address.put("type", item.getTypeDes());
                    address.put("province", item.getProvinceName());
                    address.put("city", item.getCityName());
                    address.put("district", item.getAdName());
                    address.put("address", item.getSnippet());
                    address.put("distance", item.getDistance());
                    poi.put("address", address);
                    pois.add(poi);
                }

                callback.invoke(pois);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Asks for location permission first. Only a granted result starts a single-shot AMap fix, so
     * a denial or an error never answers the callback.
     */
    private void initLocation(JSCallback callback) {
        PermissionUtils
                .checkLocationPermission(mWXSDKInstance.getContext())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            AMapLocationListener locationListener = aMapLocation -> {
                                Map<String, Object> message = new HashMap<>();
                                // 获取地址
                                message.put("address", aMapLocation.getAddress());
                                message.put("lat", aMapLocation.getLatitude());
                                message.put("lng", aMapLocation.getLongitude());
                                // The fix is reported even when it failed, with success false for
                                // any nonzero AMap error code.
                                message.put("success", aMapLocation.getErrorCode() == 0);
                                callback.invoke(message);
                            };

                            // Built on the application context; a new client is created for each
                            // request.
                            AMapLocationClient locationClient = new AMapLocationClient(mWXSDKInstance.getContext().getApplicationContext());

                            locationClient.setLocationListener(locationListener);

                            AMapLocationClientOption locationOption = new AMapLocationClientOption();
                            // 设置只定位一次
                            locationOption.setOnceLocation(true);
                            // 给定位客户端对象设置定位参数
                            locationClient.setLocationOption(locationOption);
                            // 停止定位
                            locationClient.stopLocation();
                            // 启动定位
                            locationClient.startLocation();
                        }
                    }
                });
    }

    @JSMethod(uiThread = false)
    public void openBarcode(JSCallback callback) {
        Intent intent = new Intent(mWXSDKInstance.getContext(), BarcodeScanActivity.class);
        mWXSDKInstance.getContext().startActivity(intent);
        this.barcodeCallback = callback;
        // Registers this module on the default EventBus so that the next String posted there is
        // taken as the scan result.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for any String event on the default bus. It hands the event to the
     * stored callback, then unregisters, so each openBarcode call receives one result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(String result) {
        if (barcodeCallback != null) {
            barcodeCallback.invoke(result);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @JSMethod(uiThread = false)
    public void saveData(String key, String data) {
        Context.set(key, data);
    }

    @JSMethod(uiThread = false)
    public Map<String, Object> getSession(JSONObject param, JSCallback callback) {
        // Returns the map synchronously rather than through the callback, which stays unused.
        String session = Context.getSession();
        String user = Context.getUser();
        Shop shop = Context.getShop();

        Map<String, Object> message = new HashMap<>();
        // The stored user string is parsed into a map; when that parse yields null, user is sent
        // as null.
        Map<String, Object> userMap = (Map<String, Object>) JSON.parse(user);
        if (userMap != null) {
            // joinus is kept as a JSON text inside the user. For example, the text {"a":1} is
            // parsed here so JS receives a nested object rather than a string.
            String joinus = (String) userMap.get("joinus");
            if (StringUtils.isNoneBlank(joinus)) {
                userMap.put("joinus", JSON.parse(joinus));
            }
        }
        message.put("session", session);
        message.put("user", userMap);
        // Serialising and re-parsing the Shop turns it into plain JSON maps and lists for the
        // bridge.
        message.put("shop", JSON.parse(JSON.toJSONString(shop)));

        return message;
    }

    @JSMethod(uiThread = false)
    public void setUser(String user) {
        if (user != null) {
            // A null user keeps the previously stored user.
            SessionManager.setUser(user);
        }
    }

    @JSMethod(uiThread = false)
    public void openMiniProgram(String username, String path) {
        // Both arguments must be non-blank; otherwise nothing happens.
        if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(path)) {
            Weixin weixin = new Weixin(mWXSDKInstance.getContext());
            weixin.openApp(username, path);
        }
    }


    @JSMethod(uiThread = false)
    public void toClipboard(JSONObject param, JSCallback callback) {
        // A blank or missing str leaves the clipboard untouched; the text is copied under the
        // label str.
        String str = (String) param.get("str");
        if (StringUtils.isNotBlank(str)) {
            ClipboardManager clipboard = (ClipboardManager) mWXSDKInstance.getContext()
                    .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("str", str));
        }
    }

    @JSMethod(uiThread = false)
    public void toPinyin(JSONObject param, JSCallback callback) {
        String str = (String) param.get("data");
        // The pinyin of each character is joined with commas, and the reply is a map with the
        // single key pinyin.
        String pinyin = Pinyin.toPinyin(str, ",");
        Map map = new HashMap();
        map.put("pinyin", pinyin);
        callback.invoke(map);
    }

    @JSMethod(uiThread = false)
    public void getMsgFromWx(JSONObject param, JSCallback callback) {
        callback.invoke(Context.getWxMsg());
    }


    @JSMethod(uiThread = false)
    public void toLogin() {
        // The session is cleared first in every case. The login screen opens and Weex restarts
        // only while the is_login flag reads false.
        Context.clearSession();
        if (!Context.getBoolean("is_login")) {
            android.content.Context uiContext = mWXSDKInstance.getContext();
            Intent intent = new Intent();
            intent.setClass(uiContext, LoginMyAccountActivity.class);
            uiContext.startActivity(intent);
            WXSDKEngine.restartWeex();
        }
    }

    @JSMethod(uiThread = false)
    public void checkLogin(JSONObject param, JSCallback callback) {
        String session = Context.getSession();
        // Only a non-blank session answers, with an empty string; otherwise the session is cleared
        // and the callback is not invoked.
        if(StringUtils.isNotBlank(session)){
            callback.invoke("");
        }else{
            Context.clearSession();
        }
    }

    @JSMethod(uiThread = false)
    public void getShareConfig(JSONObject param, JSCallback callback) {
        String config = Context.getAppConfig();
        // Strips every newline and tab before replying; a value with a newline and a tab between a
        // and b becomes ab.
        String newConfig = config.replaceAll("(\\n|\\t)", "");
        callback.invoke(newConfig);
    }

    @JSMethod(uiThread = false)
    public void logout(JSONObject param, JSCallback callback) {
        // Clears the session and always answers with an empty string.
        Context.clearSession();
        callback.invoke("");
    }


    @JSMethod(uiThread = false)
    public void refreshUser(JSCallback callback) {
        // A failure replies with the bare error message string and a success with a map holding
        // the user under user, so JS must tell the two apart by type.
        ServiceFactory.getService(UserService.class).getUser(new ResponseResult<UserModel>() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.invoke(errorMessage);
            }

            @Override
            public void onSuccess(UserModel entity) {
                Map<String, UserModel> result = new HashMap<>();
                result.put("user", entity);
                callback.invoke(result);
            }
        });

    }

    @JSMethod(uiThread = false)
    public void getGtStatus(JSONObject param, JSCallback callback) {
        // Returns the push SDK's client id for this device; getClientId below does the same.
        String clientid = PushManager.getInstance().getClientid(mWXSDKInstance.getContext());
        callback.invoke(clientid);
    }

    //获取个推cid
    @JSMethod(uiThread = false)
    public void getClientId(JSONObject param, JSCallback callback) {
        String clientid = PushManager.getInstance().getClientid(mWXSDKInstance.getContext());
        callback.invoke(clientid);
    }

    @JSMethod(uiThread = false)
    public void showInput(JSONObject message, JSCallback callback) {
    }
}
