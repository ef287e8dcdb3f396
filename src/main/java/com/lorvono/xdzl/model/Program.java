/*
 * Describes a program tied to a forecast material. fastjson reads it from JSON, and it is sent to
 * the service as a parameter map. The @JSONField names bind snake_case keys when parsing.
 * toRequestParams, however, writes camelCase keys and takes the owner from the current context
 * instead of from the owner fields. The initStages list is sent as a JSON array string.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lorvono.xdzl.constants.UserConst;

import java.util.HashMap;
import java.util.Map;

public class Program {

    private long id;
    /**
     * Boxed, so null means there is no forecast, and toRequestParams then leaves forecastId out.
     */
    @JSONField(name = "forecast_id")
    private Long forecastId;
    private String title;
    private String subtitle;
    private String description;
    private String tag;
    private String banner;
    private long attribute;

    @JSONField(name = "owner_uid")
    private long ownerUid;
    @JSONField(name = "owner_gid")
    private long ownerGid;
    @JSONField(name = "owner_type")
    private int ownerType;

    /**
     * Default stages sent on creation. The values match the five ProgramConst.StageType codes,
     * Live 1 through Widget 5.
     */
    private int[] initStages = new int[]{1,2,3,4,5};

    /**
     * The long argument is boxed into forecastId, so programs made with this constructor always
     * carry a forecast id.
     */
    public Program(long forecastId, String title) {
        this.forecastId = forecastId;
        this.title = title;
    }
    public Program() {
    }

    public static Program from(String json) {
        return JSON.parseObject(json, Program.class);
    }

    public static Program from(JSONObject jsonObject) {
        return jsonObject.toJavaObject(Program.class);
    }

    /**
     * If the context holds a company-type group, the group becomes the owner and its id is sent as
     * ownerGid. Otherwise the owner is individual and ownerUid comes from the context user, which
     * must then be present. Both owner types use GroupType values. Title, subtitle and description
     * are sent as they are.
     */
    public Map<String, Object> toRequestParams() {
        Map<String, Object> res = new HashMap<>();

        Group group = Group.loadFromContext();
        UserModel userModel = UserModel.loadFromContext();
        if(group != null && group.getType() == UserConst.GroupType.company.getValue()) {
            res.put("ownerType", UserConst.GroupType.company.getValue());
            res.put("ownerGid", group.getId());
        }else {
            res.put("ownerType", UserConst.GroupType.individual.getValue());
            res.put("ownerUid", userModel.getUid());
        }
        // 演播厅标题
        res.put("title", title);
        // 演播厅副标题
        res.put("subTitle", subtitle);
        // 演播厅介绍
        res.put("description", description);
        // Sent as a JSON string, so the default becomes "[1,2,3,4,5]".
        res.put("initStages", JSON.toJSONString(initStages));

        // 节目编号
        if(forecastId != null) {
            res.put("forecastId", forecastId);
        }
        return res;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public long getOwnerGid() {
        return ownerGid;
    }

    public void setOwnerGid(long ownerGid) {
        this.ownerGid = ownerGid;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public Long getForecastId() {
        return forecastId;
    }

    public void setForecastId(Long forecastId) {
        this.forecastId = forecastId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int[] getInitStages() {
        return initStages;
    }

    public void setInitStages(int[] initStages) {
        this.initStages = initStages;
    }
}
