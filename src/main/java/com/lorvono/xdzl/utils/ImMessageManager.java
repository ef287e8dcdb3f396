/*
 * Sends text and command messages into one group conversation through the TIM SDK's singleton
 * manager, using the groupId given to the constructor. sendSystemMessage and sendTextMessage both
 * hand off to sendMessage, which builds a TIMMessage and sends it through a conversation fetched
 * from getConversation. A non-blank cmd adds a JSON custom element ahead of the text element.
 * setListener registers an incoming-message listener on the same manager. getUserInfo picks an
 * avatar and name from the user and group loaded from context.
 */
package com.lorvono.xdzl.utils;

import com.alibaba.fastjson.JSON;
import com.lorvono.xdzl.model.Group;
import com.lorvono.xdzl.model.SyncAction;
import com.lorvono.xdzl.model.UserModel;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class ImMessageManager {
    private TIMManager manager;
    private String groupId;

    /**
     * Stores the listener and, when it is non-null, also adds it to the SDK manager; null only
     * clears the field. Nothing in this class removes a listener from the manager, so each
     * non-null call adds one more.
     */
    public void setListener(TIMMessageListener listener) {
        this.listener = listener;
        if (listener != null) {
            manager.addMessageListener(listener);
        }
    }

    private TIMMessageListener listener;

    public ImMessageManager(String groupId) {
        this.groupId = groupId;
        manager = TIMManager.getInstance();
    }

    /**
     * Looked up again on every send rather than kept in a field; the Group type together with
     * groupId selects the conversation.
     */
    public TIMConversation getConversation() {
        return manager.getConversation(TIMConversationType.Group, groupId);
    }

    /**
     * The action's instruction string becomes the text element, and the command name makes
     * sendMessage attach the custom element as well.
     */
    public void sendSystemMessage(SyncAction action) {
        sendMessage("CustomCmdMsg", action.toInstruction());
    }

    public void sendTextMessage(String content) {
        sendMessage(null, content);
    }

    /**
     * A null or blank cmd sends only the text element. Otherwise the custom element holds JSON
     * such as {"cmd":"CustomCmdMsg","data":{"cmd":"ActionSync"}}, and any other cmd gets an empty
     * data object. The TreeMap writes the top-level keys in sorted order, so cmd comes before
     * data. Both send callbacks are empty, so the caller learns nothing about failure.
     */
    public void sendMessage(String cmd, String content) {
        TIMMessage message = new TIMMessage();
        if (StringUtils.isNotBlank(cmd)) {
            TIMCustomElem elem = new TIMCustomElem();
            Map<String, Object> map = new TreeMap<>();
            map.put("cmd", cmd);
            Map<String, Object> data = new HashMap<>();
            if ("CustomCmdMsg".equals(cmd)) {
                data.put("cmd", "ActionSync");
            }
            map.put("data", data);
            // getBytes() with no argument uses the platform default charset.
            elem.setData(JSON.toJSONString(map).getBytes());
            message.addElement(elem);
        }
        TIMTextElem timTextElem = new TIMTextElem();
        timTextElem.setText(content);
        message.addElement(timTextElem);
        getConversation().sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    private Map<String, Object> getUserInfo(String type, boolean isMain) {
        UserModel user = UserModel.loadFromContext();
        String icon = user.getAvatar();
        String name = user.getName();

        Group group = Group.loadFromContext();
        // && binds tighter than ||, so isMain being true is enough on its own to take the group's
        // logo and name.
        if (group != null && (group.getOwnerId() == user.getUid() || !group.isIndividual()) || isMain) {
            icon = group.getLogo();
            name = group.getName();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", icon);
        map.put("headPic", name);
        return map;
    }
}
