/*
 * Wraps the WeChat OpenSDK for this app: it shares a picture to a chat or moments, shares a
 * mini-program card to a chat, and launches a mini-program. Every request is an SDK request object
 * sent through one lazily created IWXAPI, built from the Context given to the constructor. The
 * mini-program code image is fetched through the MaterialService that ServiceFactory resolves.
 */
package com.lorvono.xdzl.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.utils.FileUtils;
import com.lorvono.xdzl.utils.ImageUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.commons.lang3.StringUtils;

public class Weixin {
    /**
     * Created on first use by getWxApi and reused for every later request.
     */
    private IWXAPI api;
    private Context context;

    public Weixin(Context context) {
        this.context = context;
    }

    private IWXAPI getWxApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        }
        return api;
    }

    /**
     * Always sends to a single chat (WXSceneSession), with the compressed bitmap as thumbnail;
     * userName must not be null, since its originId is read.
     */
    public void shareToMpa(Bitmap image, String title, String description, UserName userName, String path) {
        byte[] bytes = FileUtils.compress(image);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://mpa.example";
        miniProgramObj.userName = userName.originId;
        miniProgramObj.path = path;
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;

        WXMediaMessage message = new WXMediaMessage(miniProgramObj);
        message.title = title;
        message.description = description;
        message.thumbData = bytes;

        shareMessage(message, SendMessageToWX.Req.WXSceneSession, "webpage");
    }


    /**
     * 发送图片到微信平台
     *
     * @param shareTo  朋友圈或好友
     * @param title    标题
     * @param imageObj 图片
     */
    public void sharePictureToWx(int shareTo, String title, Bitmap imageObj) {
        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.imageData = ImageUtils.toBytes(imageObj);
        WXMediaMessage msg = new WXMediaMessage();
        // A title over 35 characters keeps its first 34 and gains an ellipsis, so a 40-character
        // title becomes 37 characters; a blank or null title passes through unchanged.
        if (StringUtils.isNotBlank(title) && title.length() > 35) {
            title = title.substring(0, 34) + "...";
        }
        msg.title = title;
        msg.thumbData = FileUtils.compress(imageObj);
        msg.mediaObject = wxImageObject;
        shareMessage(msg, shareTo, "img");
        // The bitmap is recycled only after both byte arrays were taken from it and the request
        // was sent, so callers must not draw or reuse it after this call.
        imageObj.recycle();
    }

    /**
     * 发送微信消息
     *
     * @param msg    消息内容
     * @param shareTo 朋友圈或群聊
     * @param type   消息类型
     */
    private void shareMessage(WXMediaMessage msg, int shareTo, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = msg;
        req.scene = shareTo;
        getWxApi().sendReq(req);
    }

    private String buildTransaction(String type) {
        // Tags each request with the current millisecond, such as "img" followed by the millis; a
        // null type yields the millis alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void getMpaCodeImage(String scene, String page, ResponseResult<Bitmap> result) {
        ServiceFactory.getService(MaterialService.class).genMpaImage(scene, page, result);
    }

    /**
     * Maps each mini-program to the originId that shareToMpa puts in the card.
     */
    public enum UserName {
        LianTanZhe("gh_placeholder_1"),
        ZhanHui("gh_placeholder_2"),
        Sanye("gh_placeholder_2"),
        OurShop("gh_placeholder_3");

        UserName(String originId) {
            this.originId = originId;
        }

        private String originId;
    }

    public void openApp(String originId, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originId; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径
        getWxApi().sendReq(req);
    }
}
