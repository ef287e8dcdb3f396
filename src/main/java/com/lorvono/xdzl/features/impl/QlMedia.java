/*
 * Bridges page calls to the native media screens: the album picker, video editor, live screen,
 * barcode scanner and office file preview. openMedia and openVideoMaker write the selection type
 * and limits into SessionManager before starting MediaSelectionActivity. openMedia, openLive and
 * openVideoMaker keep the page callback in one shared field, so only the newest caller's callback
 * is held. The selected media come back to doGetMessage as a List<QlMediaObject>, posted through
 * EventBus or read from the "media_return" broadcast, and it passes them to that callback.
 */
package com.lorvono.xdzl.features.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.album.activity.MediaSelectionActivity;
import com.lorvono.xdzl.base.anuotation.FeatureMethod;
import com.lorvono.xdzl.broadcast.QlParamsBroadcast;
import com.lorvono.xdzl.media.bean.QlMediaObject;
import com.lorvono.xdzl.ui.activity.BarcodeScanActivity;
import com.lorvono.xdzl.ui.activity.LiveActivity;
import com.lorvono.xdzl.ui.activity.OfficeFilePreviewActivity;
import com.lorvono.xdzl.ui.activity.VideoEditorActivity;
import com.lorvono.xdzl.utils.SessionManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.common.DHInterface.IWebview;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多媒体
 */
public class QlMedia extends WXModule {

    /**
     * Set by openMedia, openLive and openVideoMaker; each call overwrites the previous one.
     * doGetMessage reads it.
     */
    private JSCallback callback;

    /**
     * Registration starts at construction so that doGetMessage receives list events posted while
     * the module lives.
     */
    public QlMedia(){
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroy() {
        // Pairs with the constructor's register call, so a destroyed activity's module no longer
        // receives media events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 打开相册
     * @param opts
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void openMedia(JSONObject opts,JSCallback callback){
        Intent intent = new Intent(mWXSDKInstance.getContext(), MediaSelectionActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // CLEAR_TOP clears any activities above an existing MediaSelectionActivity in the task
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String type = opts.getString("type");
        Integer max = opts.getInteger("max");
        Integer min = opts.getInteger("min");
        Boolean isToEdit = opts.getBoolean("isToEdit");
        // Simple edit mode needs all three conditions, e.g. {type:"video", max:1, isToEdit:true}.
        // Setting max:2 or type:"image" leaves only IS_TO_EDIT on the intent.
        if(max!=null && max==1 && (isToEdit!=null && isToEdit) && "video".equals(type)){
            intent.putExtra("IS_TO_SIMPLE_EDIT",true);
        }
        this.callback = callback;
        intent.putExtra("IS_TO_EDIT",isToEdit );
        // A null or blank type is stored as "" rather than null.
        SessionManager.setContext("type",StringUtils.isNotBlank(type)?type:"");
        // max and min of this call replace those of earlier calls; a missing one is cleared.
        SessionManager.setContext("selection.max",max);
        SessionManager.setContext("selection.min",min);
        // With isToEdit the clip screens answer through the "media_return" broadcast.
        QlParamsBroadcast.register(mWXSDKInstance.getContext(), "media_return", (context, resultIntent) ->
                doGetMessage(Arrays.asList((QlMediaObject[]) resultIntent.getSerializableExtra("medias"))));
        // The result does not come back from startActivity. It arrives later through the EventBus
        // subscription or the broadcast registered above.
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * 多媒体事件结果的回调
     * @param mediaObjects
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetMessage(List<QlMediaObject> mediaObjects)
    {
        // Runs on the main thread for each posted List<QlMediaObject> and for each "media_return"
        // broadcast, handing the list to the latest stored page callback.
        callback.invoke(mediaObjects);
    }


    /**
     * 视频编辑
     * @param videoPath
     */
    @JSMethod
    public void toEditVideo(String videoPath){
        Context context = mWXSDKInstance.getContext();
        Intent intent = new Intent();
        // The editor reads the path under the "url" key. This call stores no callback, so the page
        // gets no result from it.
        intent.putExtra("url",videoPath);
        intent.setClass(context, VideoEditorActivity.class);
        context.startActivity(intent);
    }

    @JSMethod
    public void openLive(Map<String,Object> material,boolean needCut,JSCallback callback){
        Intent intent = new Intent();
        intent.setClass(mWXSDKInstance.getContext(), LiveActivity.class);
        // The material map is passed as a JSON string because the intent carries a String extra
        // rather than a Map.
        intent.putExtra("material", JSON.toJSONString(material));
        this.callback = callback;
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * 打开扫描二维码界面
     */
    @FeatureMethod
    public static void openQrcode(IWebview webview, String callbackId, Map opts){
        // Records the calling webview and its callback id before the scanner opens.
        com.lorvono.xdzl.model.Context.setCurrWebviewId(webview.getWebviewUUID(),callbackId);
        //开启
        Intent intent = webview.getActivity().getIntent();
        // This reuses the hosting activity's own Intent object and only changes its target class,
        // so any extras already on it reach the scanner as well.
        intent.setClass(webview.getContext(), BarcodeScanActivity.class);
        webview.getActivity().startActivity(intent);
    }

    /**
     * 查看附件
     * @param webview
     * @param callbackId
     * @param opts
     */
    @FeatureMethod
    public static void openOfficeFile(IWebview webview, String callbackId, Map opts){
        String file = (String) opts.get("file");
        // A missing or blank "file" option opens nothing and sends no answer.
        if(StringUtils.isNotBlank(file)) {
            //开启
            Intent intent = webview.getActivity().getIntent();
            // As in openQrcode, the host activity's intent is retargeted rather than a new one
            // being built.
            intent.setClass(webview.getContext(), OfficeFilePreviewActivity.class);
            intent.putExtra("file",file);
            webview.getActivity().startActivity(intent);
        }
    }

    /**
     * 获取视频
     * @param type
     */
    @JSMethod(uiThread = false)
    public void openVideoMaker(String type,String[] ss,JSCallback callback){
        Intent intent = new Intent(mWXSDKInstance.getContext(), MediaSelectionActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Always video mode with editing off and no selection limits.
        SessionManager.setContext("type","video");
        // Clearing both limits replaces any max and min left by an earlier openMedia call.
        SessionManager.setContext("selection.max",null);
        SessionManager.setContext("selection.min",null);
        this.callback = callback;
        intent.putExtra("IS_TO_EDIT",false);
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
