/*
 * Connects pages to the WeChat SDK for authorization, mini-program launch, the install check,
 * sharing and payment. Every request goes through one lazily created static IWXAPI. share resolves
 * the picture either from a local file or by HTTP download. It turns the picture into a Bitmap,
 * compresses it into thumbnail bytes and sends a webpage or mini-program message. share and doPay
 * store the page callback in the static pCallback, and answer delivers WeChat's reply to it once
 * and then clears it.
 */
package com.lorvono.xdzl.features.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvono.xdzl.exception.ShareFailedException;
import com.lorvono.xdzl.utils.AsyncTaskUtils;
import com.lorvono.xdzl.utils.FileUtils;
import com.lorvono.xdzl.utils.RequestUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.common.DHInterface.IWebview;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import org.apache.commons.lang3.StringUtils;

/**
 * 微信分享
 */
public class QlShare extends WXModule{
    private static String APP_ID = "";
    private static final int THUMB_SIZE = 750;
    /**
     * Static, so every module instance shares the IWXAPI created first.
     */
    private static IWXAPI api;
    private IWebview iWebview;
    /** The page callback of the last share or pay; WXEntryActivity gives it WeChat's answer (answer). */
    public static JSCallback pCallback;

    /**
     * 获取WXAPI操作接口
     * @return
     */
    public IWXAPI getWxApi() {
        // Created on first use with the context of whichever instance calls first.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(mWXSDKInstance.getContext(), "YOUR_WX_APP_ID");
        }
        return api;
    }

    /**
     * 微信授权
     * @param iWebview
     * @param callbackId
     * @param opts
     */
    @JSMethod
    public void sendAuthRequest(IWebview iWebview, String callbackId, Map opts){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Ten random decimal digits, e.g. "4820193375", used as the authorization state value.
        req.state = getRandomChar(10);
        getWxApi().sendReq(req);
    }

    private String getRandomChar(int size){
        SecureRandom random = new SecureRandom();
        StringBuilder result = new StringBuilder();
        for(int i=0;i<size;i++){
            // nextInt(10) gives 0..9, so each loop appends exactly one digit and the result is
            // size characters long.
            result.append(random.nextInt(10));
        }
        return result.toString();
    }

    /**
     * 跳转小程序
     * @param iWebview
     * @param callbackId
     * @param opts {userName,path}
     */
    @JSMethod
    public void gotoMpa(IWebview iWebview, String callbackId, Map opts){
        // Both values are read from opts as Strings. A missing key leaves the request field null.
        String path = (String)opts.get("path");
        String userName = (String)opts.get("userName");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.path = path;
        req.userName = userName;
        getWxApi().sendReq(req);
    }

    /**
     * 微信是否已安装
     * @param param
     * @return
     */
    @JSMethod(uiThread = false)
    public boolean isWxInstalled(Map param){
        // Asks the SDK whether the WeChat app is installed.
        return getWxApi().isWXAppInstalled();
    }

    /**
     * 分享
     * @param params {"type","userName","path","url","title","description","picture","scene"}
     */
    @JSMethod
    public void share(Map params, JSCallback callback){
        // Stored before any checks, so it is kept even when no message is sent below.
        pCallback = callback;
        final String url = (String)params.get("url");
        final String userName = (String)params.get("userName");
        final String path = (String)params.get("path");
        final String title = (String)params.get("title");
        final String description = (String)params.get("description");
        final String picture = (String)params.get("picture");
        final String type = (String)params.get("type");
        // The scene must be present as an Integer. If it is missing, unboxing throws before
        // anything is sent.
        final int scene = (Integer)params.get("scene");
        if (StringUtils.isNotBlank(picture)){
            if(picture.startsWith("file://")) {
                share(scene,url, type, title, description, userName, path, picture.replaceAll("^file://", ""));
            }else if(picture.startsWith("http")){
                downloadPicture(iWebview, picture, new AsyncTaskUtils.Callback() {
                    @Override
                    public void execute(Object data) {
                        // downloadPicture passes null on a network failure, so nothing is shared
                        // in that case. The response body is read fully into memory before
                        // decoding.
                        if(data!=null){
                            try {
                                byte[] imageData =  ((RealResponseBody)data).bytes();
                                QlShare.this.share(scene,url, type, title, description, userName, path, imageData);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    private void share(int scene,final String url,String type,String title,String description,String userName,String path,String filePath){
        File file = new File(filePath);
        // A path that does not exist sends nothing. A file that exists but is not an image decodes
        // to null and stops at the null check below.
        if(file.exists()){
            share(scene,url, type, title, description, userName, path, BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }

    private void share(int scene,String url,String type,String title,String description,String userName,String path,byte[] bytes){
        // Decodes the whole byte array. Bytes that are not an image give a null Bitmap.
        share(scene,url,type,title,description,userName,path,BitmapFactory.decodeByteArray(bytes,0,bytes.length));
    }

    /**
     * 指定分享模式
     * @param scene
     * @param url
     * @param type
     * @param title
     * @param description
     * @param userName
     * @param path
     * @param image
     */
    private void share(int scene,String url, String type, String title, String description, String userName, String path, Bitmap image){
        if (image == null) {
            return; // not a picture (an error page downloaded, an unreadable file): nothing to send
        }
        // The thumbnail bytes are made before branching, so both message kinds carry the same
        // compressed picture.
        byte[] bytes = FileUtils.compress(image);
        if("wx".equals(type)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage();

            if(StringUtils.isNotBlank(description)){
                // The description is folded into the title, e.g. title "Sale" with description
                // "Today" becomes "Sale-Today".
                title += "-" + description;
            }
            // Titles over 35 characters are cut to 34 plus "...". A 40-character title therefore
            // becomes 37 characters.
            msg.title= title.length()>35?title.substring(0,34)+"...":title;
            msg.description = description;
            msg.thumbData = bytes;

            msg.mediaObject = webpage;

            // For a webpage share, the ShareFailedException from a rejected request is caught here
            // with no output.
            try {
                shareMessage(msg, scene, "img");
            } catch (Exception e) {            }
        }else if("mpa".equals(type)){
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl=url; // 网页链接
            miniProgramObj.userName = userName;     // 小程序原始id
            miniProgramObj.path = path;            //小程序页面路径

            // Targets the release build of the mini program.
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 小程序正式版

            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = title;                    // 小程序消息title
            msg.description = description;               // 小程序消息desc
            msg.thumbData = bytes;                      // 小程序消息封面图片
            try {
                // The mini-program branch always sends to the chat-session scene and ignores the
                // scene argument.
                shareMessage(msg, SendMessageToWX.Req.WXSceneSession, "webpage");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after either branch, and also for an unknown type that sent nothing. The Bitmap is
        // not used after compression, so its pixel memory is released here.
        image.recycle();
    }

    /**
     * 下载图片
     * @param iWebview
     * @param url
     */
    private void downloadPicture(IWebview iWebview,String url,final AsyncTaskUtils.Callback callback){
        RequestUtils.get(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure is reported as null, which the share callback treats as "no picture".
                callback.execute(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is passed on whatever the HTTP status is. Non-image content is caught
                // later by the null Bitmap check.
                callback.execute(response.body());
            }
        });
    }

    /**
     * 分享信息
     * @param msg
     * @param scene
     * @throws Exception
     */
    private void shareMessage(WXMediaMessage msg,int scene,String prefix) throws Exception{
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the prefix followed by the current time in milliseconds, e.g.
        // "img" plus the millisecond count.
        req.transaction = buildTransaction(prefix);
        req.message = msg;
        req.scene = scene;
        // sendReq returns false when the SDK did not accept the request, and that is turned into a
        // ShareFailedException.
        if(!getWxApi().sendReq(req)){
            throw new ShareFailedException();
        }
    }

    private String buildTransaction(final String type) {
        // A null prefix yields just the millisecond count as a string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 调起支付
     * @param opts {paySign}
     * @param callback WeChat's answer (errCode), see answer
     */
    @JSMethod
    public void doPay(Map opts, JSCallback callback){
        // Stored even when opts or paySign is missing, in which case no request is sent.
        pCallback = callback;
        if(opts != null){
            // The signed order fields are read from the nested "paySign" map under the keys
            // partnerid, prepayId, nonceStr, timeStamp and paySign.
            Map data = (Map)opts.get("paySign");
            if(data!=null) {
                PayReq request = new PayReq();
                request.appId = "YOUR_WX_APP_ID";
                request.partnerId = (String) data.get("partnerid");
                request.prepayId = (String) data.get("prepayId");
                // The package value is fixed and is not taken from the options.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = (String) data.get("nonceStr");
                request.timeStamp = (String) data.get("timeStamp");
                request.sign = (String) data.get("paySign");
                getWxApi().sendReq(request);
            }
        }
    }

    /**
     * WeChat's answer to the last share or pay, given once to its page callback (if any).
     */
    public static void answer(Object result) {
        JSCallback callback = pCallback;
        // The field is cleared before the callback is invoked, so a repeated answer for the same
        // request reaches no page.
        pCallback = null;
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
