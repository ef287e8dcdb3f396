// Stand-in for the Tencent IM SDK 4.x (its core is native): a local in-process group store.
package com.tencent.imsdk;

/**
 * An immutable join or quit tip for a group, built only inside this package; its type is always
 * GroupTips.
 */
public class TIMGroupTipsElem extends TIMElem {
    private final String groupId;
    private final TIMGroupTipsType tipsType;
    private final TIMUserProfile opUserInfo;
    private final long memberNum;

    TIMGroupTipsElem(String groupId, TIMGroupTipsType tipsType, TIMUserProfile opUserInfo, long memberNum) {
        this.groupId = groupId;
        this.tipsType = tipsType;
        this.opUserInfo = opUserInfo;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    public long getMemberNum() {
        return memberNum;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
