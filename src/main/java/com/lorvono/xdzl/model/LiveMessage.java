/*
 * Plain holder for one chat message: sender id, nickname, avatar url, text and the Tencent IM
 * conversation type. from copies these out of a TIMMessage, and the five-argument constructor
 * fills them directly.
 */
package com.lorvono.xdzl.model;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class LiveMessage {
    private String userId;
    private String userName;
    private String userAvatar;
    private String msg;
    /**
     * Conversation type copied from the source message, e.g. a group or a one-to-one chat.
     */
    private TIMConversationType type;

    public LiveMessage() {
    }

    public LiveMessage(String userId, String userName, String userAvatar, String msg, TIMConversationType type) {
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.msg = msg;
        this.type = type;
    }

    public static LiveMessage from(TIMMessage message) {
        LiveMessage liveMessage = new LiveMessage();
        // The message must have a conversation, since its type is read without a check.
        liveMessage.setType(message.getConversation().getType());

        liveMessage.userId = message.getSender();
        liveMessage.userName = message.getSenderNickname();
        liveMessage.userAvatar = message.getSenderFaceUrl();

        int elementCount = message.getElementCount();

        // 只取文本元素的内容
        for (int i = 0; i < elementCount; i++) {
            TIMElem timElem = message.getElement(i);
            switch (timElem.getType()) {
                case Text:
                    // The cast is backed by the Text type check above.
                    TIMTextElem textElem = (TIMTextElem) timElem;
                    liveMessage.msg = textElem.getText();
                    break;
            }
        }
        return liveMessage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }
}
