// Stand-in for the Tencent IM SDK 4.x (its core is native): a local in-process group store.
// Groups, their members and messages live in this process. Everything the SDK would report
// (callbacks, new messages, group tips) is posted to the main looper, as the SDK does.
// The deliver*/addMemberListener/getMessages entries are the stand-in's own: they play the other
// members of a group (their messages and join/quit) and let them read what this user sent.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TIMMessageListener> memberListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, List<TIMMessage>> messages = new HashMap<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    /** A local sign-in: there is no account server, so any identifier is accepted and the sig is not checked. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        loginUser = identifier;
        post(callBack::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    synchronized void join(String groupId, TIMCallBack callBack) {
        if (loginUser == null) {
            post(() -> callBack.onError(6014, "not logged in"));
            return;
        }
        groupMembers(groupId).add(loginUser);
        post(callBack::onSuccess);
    }

    synchronized void send(TIMConversation conversation, TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String groupId = conversation.getPeer();
        if (loginUser == null || !groupMembers(groupId).contains(loginUser)) {
            post(() -> callback.onError(10007, "not a member of group " + groupId));
            return;
        }
        msg.stamp(conversation, loginUser, null, null);
        groupMessages(groupId).add(msg);
        List<TIMMessage> list = Collections.singletonList(msg);
        post(() -> {
            dispatch(memberListeners, list);
            callback.onSuccess(msg);
        });
    }

    /** Stand-in entry: a listener playing the other members; it receives every message this user sends. */
    public void addMemberListener(TIMMessageListener listener) {
        memberListeners.add(listener);
    }

    public void removeMemberListener(TIMMessageListener listener) {
        memberListeners.remove(listener);
    }

    /** Stand-in entry: the messages of a group so far (sent and delivered), oldest first. */
    public synchronized List<TIMMessage> getMessages(String groupId) {
        return new ArrayList<>(groupMessages(groupId));
    }

    /**
     * Stand-in entry: another member (sender) posts the message in the group. It is stored and, when
     * the logged-in user has joined the group, handed to the message listeners on the main looper.
     */
    public synchronized void deliverMessage(String groupId, String sender, String nickname, String faceUrl, TIMMessage msg) {
        msg.stamp(getConversation(TIMConversationType.Group, groupId), sender, nickname, faceUrl);
        groupMessages(groupId).add(msg);
        if (loginUser != null && groupMembers(groupId).contains(loginUser)) {
            List<TIMMessage> list = Collections.singletonList(msg);
            post(() -> dispatch(messageListeners, list));
        }
    }

    /**
     * Stand-in entry: another member joins (Join) or leaves (Quit) the group. The member set is
     * updated and, when the logged-in user has joined the group, the group event listener of the
     * user config gets the tip with the new member count on the main looper.
     */
    public synchronized void deliverGroupTips(String groupId, TIMGroupTipsType type, String identifier, String nickName, String faceUrl) {
        Set<String> set = groupMembers(groupId);
        if (type == TIMGroupTipsType.Join) {
            set.add(identifier);
        } else {
            set.remove(identifier);
        }
        TIMGroupTipsElem elem = new TIMGroupTipsElem(groupId, type, new TIMUserProfile(identifier, nickName, faceUrl), set.size());
        TIMGroupEventListener listener = userConfig.getGroupEventListener();
        if (listener != null && loginUser != null && set.contains(loginUser)) {
            post(() -> listener.onGroupTipsEvent(elem));
        }
    }

    private static void dispatch(List<TIMMessageListener> listeners, List<TIMMessage> list) {
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(list)) {
                break;
            }
        }
    }

    private Set<String> groupMembers(String groupId) {
        return members.computeIfAbsent(groupId, k -> new LinkedHashSet<>());
    }

    private List<TIMMessage> groupMessages(String groupId) {
        return messages.computeIfAbsent(groupId, k -> new ArrayList<>());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
