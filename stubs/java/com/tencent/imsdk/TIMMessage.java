// Stand-in for the Tencent IM SDK 4.x (its core is native): a local in-process group store.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its elements in order, and addElement always returns 0; the sender and conversation stay
 * null until stamp sets them.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;
    private String senderNickname;
    private String senderFaceUrl;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public String getSenderFaceUrl() {
        return senderFaceUrl;
    }

    void stamp(TIMConversation conversation, String sender, String nickname, String faceUrl) {
        this.conversation = conversation;
        this.sender = sender;
        this.senderNickname = nickname;
        this.senderFaceUrl = faceUrl;
    }
}
