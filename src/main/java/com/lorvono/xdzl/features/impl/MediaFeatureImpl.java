/*
 * Scan and document-preview requests from the page are passed to QlMedia with the page's webview,
 * callback id and options. openQrcode also subscribes this object to the default EventBus, so a
 * String posted there comes back through onQrcode on the main thread.
 */
package com.lorvono.xdzl.features.impl;

import com.lorvono.xdzl.base.anuotation.FeatureMethod;
import com.lorvono.xdzl.features.LorvonoStandardFeature;
import com.lorvono.xdzl.utils.WebviewUtils;

import io.dcloud.common.DHInterface.IWebview;

import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ql-Media 的页面功能：扫码与文档预览（QlMedia 的 @FeatureMethod 方法经 DCloud 功能表到达页面）
 */
public class MediaFeatureImpl extends LorvonoStandardFeature {

    @FeatureMethod
    public void openQrcode(IWebview webview, String callbackId, Map opts) {
        QlMedia.openQrcode(webview, callbackId, opts);
        // The check stops a repeated scan request from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 扫码结果（BarcodeScanActivity 发出）回到 openQrcode 记下的页面与回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQrcode(String result) {
        // Unsubscribing first means each openQrcode delivers at most one result; later Strings on
        // the bus are ignored.
        EventBus.getDefault().unregister(this);
        WebviewUtils.callJS(Collections.singletonMap("result", result));
    }

    @FeatureMethod
    public void openOfficeFile(IWebview webview, String callbackId, Map opts) {
        QlMedia.openOfficeFile(webview, callbackId, opts);
    }
}
