// Stand-in for the Tencent IM SDK 4.x (its core is native): a local in-process group store.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Joins the logged-in user to the group (created on first join); the callback runs on the main looper. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMManager.getInstance().join(groupId, callBack);
    }
}
