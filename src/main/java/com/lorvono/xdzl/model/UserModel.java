/*
 * Holds a user profile mapped by fastjson, with JSONField annotations naming the JSON keys.
 * Edition purchases are stored as a raw JSON array string in editionExt and parsed into EditionExt
 * objects on each getEditionExt call. getOrdered picks the entry whose eid equals an EditionType
 * code, and hasOrdered and isOrderExpired build on that lookup. The static factories all end in
 * JSONObject.toJavaObject. A Map is first written to JSON text, the text is parsed to a
 * JSONObject, and loadFromContext parses the text that Context.getUser returns.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UserModel {

    @JSONField(name = "uid")
    private long uid;
    private String name;
    private String mobile;
    @JSONField(name = "avatar_url")
    private String avatar;
    private String company;
    private String[] contactMobile;
    private String[] contactEmail;
    private String address;
    private String description;
    private String job;
    @JSONField(name = "open_codes")
    private String openCodes;
    private String ip;
    @JSONField(name = "role_ids")
    private String roleIds;
    @JSONField(name = "role_provider")
    private String roleProvider;
    @JSONField(name = "last_ip")
    private String lastIp;
    @JSONField(name = "aplipay_s")
    private String alipayS;
    private String account;
    @JSONField(name = "lc_code")
    private String lcCode;
    @JSONField(name = "mia")
    private String miA;
    @JSONField(name = "edition_ext")
    private String editionExt;
    @JSONField(name = "biz_tags")
    private String[] bizTags;

    /**
     * One edition entry: eid names the edition by its numeric code, and endTime is an expiry in
     * epoch milliseconds.
     */
    public static class EditionExt {
        /**
         * Each constant pairs a text name and a numeric code with a Chinese description; only code
         * is read here, by getOrdered.
         */
        public enum EditionType {
            SpreadCompanyOperator("SPREAD_COMPANY_OPERATOR", 8001, "企宣管家专属运营"),
            SanyeProgram("SANYE_PROGRAM", 8002, "三叶演播厅"),
            SanyeBigdata("SANYE_BIGDATA", 8003, "三叶大数据分析"),
            SanyeFull("SANYE_FULL", 8100, "三叶全功能");

            private final String name;
            private final int code;
            private final String desc;

            EditionType(String name, int code, String desc) {
                this.name = name;
                this.code = code;
                this.desc = desc;
            }
        }

        private Long eid;
        private Long endTime;

        public Long getEid() {
            return eid;
        }

        public void setEid(Long eid) {
            this.eid = eid;
        }

        /**
         * Wraps the stored milliseconds in a new Date on each call; returns null when no end time
         * was parsed.
         */
        public Date getEndTime() {
            if (endTime != null) {
                return new Date(endTime.longValue());
            }

            return null;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        /**
         * True once the current time is past endTime; an endTime equal to now still counts as
         * valid.
         */
        public boolean isInvalid() {
            return endTime < new Date().getTime();
        }

        /**
         * Whole days left, truncated toward zero because the division happens on longs before
         * Math.round. For example, 2.5 days left gives 2, and 1.5 days past gives -1.
         */
        public int getRemainderDays() {
            return Math.round((endTime - new Date().getTime()) / (3600 * 24 * 1000));
        }
    }

    /**
     * A blank or missing string yields null rather than an empty list; otherwise each call parses
     * afresh, so edits to the returned entries are not stored back.
     */
    public List<EditionExt> getEditionExt() {
        if (StringUtils.isNotBlank(editionExt)) {
            return JSON.parseArray(editionExt, EditionExt.class);
        }

        return null;
    }

    /**
     * Scans in list order and returns the first entry whose eid matches; eid is unboxed, so the
     * check compares values. Example: SanyeProgram matches an entry with eid 8002. Entries with a
     * null eid are skipped, and no match or no editions gives null.
     */
    public EditionExt getOrdered(EditionExt.EditionType type) {
        List<EditionExt> editions = getEditionExt();
        if (editions != null) {
            for (EditionExt itm : editions) {
                if (itm.eid != null && itm.eid == type.code) {
                    return itm;
                }
            }
        }

        return null;
    }

    public String[] getBizTags() {
        return bizTags;
    }

    public void setBizTags(String[] bizTags) {
        this.bizTags = bizTags;
    }

    /**
     * True when a matching entry exists, whether or not it has expired.
     */
    public boolean hasOrdered(EditionExt.EditionType type) {
        EditionExt ordered = getOrdered(type);
        if (ordered != null) {
            return true;
        }

        return false;
    }

    /**
     * Expects the edition to be present, so callers check hasOrdered first.
     */
    public boolean isOrderExpired(EditionExt.EditionType type) {
        EditionExt ordered = getOrdered(type);
        return ordered.isInvalid();
    }

    public void setEditionExt(String editionExt) {
        this.editionExt = editionExt;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String[] getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String[] contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String[] getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String[] contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getMiA() {
        return miA;
    }

    public void setMiA(String miA) {
        this.miA = miA;
    }

    public String getLastIp() {
        return lastIp;
    }

    public void setLastIp(String lastIp) {
        this.lastIp = lastIp;
    }

    public String getAlipayS() {
        return alipayS;
    }

    public void setAlipayS(String alipayS) {
        this.alipayS = alipayS;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public String getLcCode() {
        return lcCode;
    }

    public void setLcCode(String lcCode) {
        this.lcCode = lcCode;
    }

    public String getOpenCodes() {
        return openCodes;
    }

    public void setOpenCodes(String openCodes) {
        this.openCodes = openCodes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRoleProvider() {
        return roleProvider;
    }

    public void setRoleProvider(String roleProvider) {
        this.roleProvider = roleProvider;
    }

    /**
     * Parses whatever user JSON text Context holds at call time into a new object.
     */
    public static UserModel loadFromContext() {
        return JSON.parseObject(Context.getUser(), UserModel.class);
    }

    /**
     * Round-trips through JSON text, so map keys are matched against the JSON names, such as
     * avatar_url, rather than the Java field names.
     */
    public static UserModel from(Map<String, Object> map) {
        return UserModel.from(JSON.toJSONString(map));
    }

    public static UserModel from(String userJson) {
        return UserModel.from(JSON.parseObject(userJson));
    }

    public static UserModel from(JSONObject jsonObject) {
        return jsonObject.toJavaObject(UserModel.class);
    }
}
