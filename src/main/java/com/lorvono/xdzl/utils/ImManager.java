package com.lorvono.xdzl.utils;

import android.content.Context;
import android.util.Log;

import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.UserModel;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

/**
 * Puts the live studio into the IM group of its program and keeps that group's message sender.
 * The group id is the id of the program's material (the forecast), the id the live room is shared
 * with. The user signs in under their uid; the project holds no user sig, so an empty one is sent.
 */
public class ImManager {
    private static final String TAG = ImManager.class.getName();
    private static ImManager instance;

    private ImMessageManager messageManager;
    private TIMMessageListener messageListener;

    public static ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /**
     * The message manager is ready when this returns; signing in and joining the group finish
     * later. Listeners of an earlier load stop receiving messages.
     */
    public void load(Context context, MaterialContent material, TIMMessageListener msgListener, TIMGroupEventListener groupEventListener) {
        TIMManager manager = TIMManager.getInstance();
        if (messageListener != null) {
            manager.removeMessageListener(messageListener);
        }
        messageListener = msgListener;
        manager.setUserConfig(new TIMUserConfig().setGroupEventListener(groupEventListener));

        String groupId = String.valueOf(material.getId());
        messageManager = new ImMessageManager(groupId);
        messageManager.setListener(msgListener);

        UserModel user = UserModel.loadFromContext();
        if (user == null) {
            Log.e(TAG, "im login needs a signed-in user");
            return;
        }
        manager.login(String.valueOf(user.getUid()), "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "im login failed:[" + code + "]" + desc);
            }

            @Override
            public void onSuccess() {
                TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "im join group " + groupId + " failed:[" + code + "]" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "im joined group " + groupId);
                    }
                });
            }
        });
    }

    public ImMessageManager getMessageManager() {
        return messageManager;
    }
}
