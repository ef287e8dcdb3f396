/*
 * Receives Getui push callbacks and relays them to the web pages as events through WebviewUtils.
 * Pass-through messages and arrived notifications raise push.msg.receive with the text and a badge
 * read from the static count, which then goes up by one. A tap, whether from Getui's callback or
 * from LorvonoNotificationReceiver calling clicked, raises push.msg.click and resets count to
 * zero. While the app is in the background, a pass-through message also shows a local
 * notification.
 */
package com.lorvono.xdzl.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lorvono.xdzl.utils.AppUtils;
import com.lorvono.xdzl.utils.NotificationHelper;
import com.lorvono.xdzl.utils.WebviewUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LorvonoIntentService extends GTIntentService {

    public static final String TAG = LorvonoIntentService.class.getSimpleName();
    /**
     * Messages received since the last tap; shared by all callbacks and by clicked.
     */
    public static int count = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        String message = new String(payload);
        boolean appForeground = AppUtils.isAppForeground(context);
        // Foreground pages get only the event; a notification is posted just when the app is not
        // in front.
        if (!appForeground) {
            String title = "收藏通知";
            String body = "你有一条未读消息";
            // Only a payload starting with "{" is parsed as JSON, and its non-blank body field
            // replaces the default text; otherwise the fixed title and body are shown.
            if (StringUtils.isNotBlank(message) && message.startsWith("{")) {
                JSONObject jsonObject = JSON.parseObject(message);
                String customBody = jsonObject.getString("body");
                if (StringUtils.isNotBlank(customBody)) {
                    body = customBody;
                }
            }
            NotificationHelper.show(context, title, body, message);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("message", new String(payload));
        // The badge is the count before this message: the first message after a tap reports 0, the
        // next 1.
        data.put("badge", count);
        count++;
        WebviewUtils.callEventListener("push.msg.receive", data);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        String message = gtNotificationMessage.getContent();
        Map<String, Object> data = new HashMap<>();
        data.put("message", message);
        data.put("badge", count);
        count++;
        WebviewUtils.callEventListener("push.msg.receive", data);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        clicked(gtNotificationMessage.getContent());
    }

    /** A notification was tapped (Getui's own, or one NotificationHelper showed): tells the pages. */
    public static void clicked(String message) {
        Map<String, Object> data = new HashMap<>();
        data.put("message", message);
        data.put("badge", count);
        // The click event still carries the old count, read before this reset.
        count = 0;
        WebviewUtils.callEventListener("push.msg.click", data);
    }
}
