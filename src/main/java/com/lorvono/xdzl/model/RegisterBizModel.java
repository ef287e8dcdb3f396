/*
 * Holds a registered business record that fastjson binds. Each annotated field maps to a
 * snake_case JSON key, e.g. owner_uid to ownerUid and mkt_code to mktCode, while id binds under
 * its own name.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RegisterBizModel {
    /**
     * A string, unlike the numeric ids of the other models here.
     */
    private String id;
    /**
     * A primitive long, so a missing owner_uid leaves 0.
     */
    @JSONField(name = "owner_uid")
    private long ownerUid;
    @JSONField(name = "open_code")
    private String openCode;
    /**
     * Kept exactly as sent, with no trimming or checks here.
     */
    @JSONField(name = "biz_name")
    private String bizName;
    @JSONField(name = "status_title")
    private String statusTitle;
    /**
     * Held as one string, not as a list.
     */
    @JSONField(name = "attribute_titles")
    private String attributeTitles;
    @JSONField(name = "mkt_code")
    private String mktCode;

    public String getMktCode() {
        return mktCode;
    }

    public void setMktCode(String mktCode) {
        this.mktCode = mktCode;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenCode() {
        return openCode;
    }

    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }

    public String getAttributeTitles() {
        return attributeTitles;
    }

    public void setAttributeTitles(String attributeTitles) {
        this.attributeTitles = attributeTitles;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }
}
