package com.lorvono.xdzl.features.impl;

import com.lorvono.xdzl.base.anuotation.FeatureMethod;
import com.lorvono.xdzl.features.LorvonoStandardFeature;

import io.dcloud.common.DHInterface.IWebview;

import java.util.Map;

/**
 * Ql-Media 的页面功能：扫码与文档预览（QlMedia 的 @FeatureMethod 方法经 DCloud 功能表到达页面）
 */
public class MediaFeatureImpl extends LorvonoStandardFeature {

    @FeatureMethod
    public void openQrcode(IWebview webview, String clearTop, Map opts) {
        QlMedia.openQrcode(webview, clearTop, opts);
    }

    @FeatureMethod
    public void openOfficeFile(IWebview webview, String clearTop, Map opts) {
        QlMedia.openOfficeFile(webview, clearTop, opts);
    }
}
