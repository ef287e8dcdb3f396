/*
 * Exposes platform actions to pages: quit sends the app's task to the background, and openWebview
 * currently does nothing.
 */
package com.lorvono.xdzl.features.impl;

import com.lorvono.xdzl.base.anuotation.FeatureMethod;
import com.lorvono.xdzl.features.LorvonoStandardFeature;

import io.dcloud.common.DHInterface.IWebview;

import java.util.Map;

/**
 * 平台交互
 */
public class RuntimeFeatureImpl extends LorvonoStandardFeature{

    /**
     * 程序退到后台
     */
    @FeatureMethod
    public void quit(IWebview webview, String callbackId, Map opts){
        // With true, the task moves back whichever activity is at its root. The activity is not
        // finished, so the app can be resumed.
        webview.getActivity().moveTaskToBack(true);
    }

    @FeatureMethod
    public void openWebview(IWebview webview, String callbackId, Map opts){

    }

}
