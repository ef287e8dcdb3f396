/*
 * Represents a program stage parsed by fastjson, carrying owner and type codes plus a list of Res
 * items. The static from methods build one stage from JSON text, or an array of stages from a
 * JSONArray. The list methods filter, add and remove Res entries by comparing each entry's
 * getResType with the type field of a ProgramConst.ResType.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Stage {
    /**
     * Primitive fields default to 0 when the JSON lacks them.
     */
    private long id;
    @JSONField(name = "stage_id")
    private long stageId;
    @JSONField(name = "owner_uid")
    private long ownerUid;
    @JSONField(name = "owner_gid")
    private long ownerGid;
    @JSONField(name = "owner_type")
    private int ownerType;
    @JSONField(name = "stage_type")
    private int stageType;
    @JSONField(name = "program_id")
    private long programId;
    private long attribute;
    private int status;
    private String banner;
    private List<Res> resList;
    private String title;

    public static Stage from(String jsonStr) {
        return JSON.parseObject(jsonStr, Stage.class);
    }

    /**
     * Each element is cast to JSONObject, so an element that is not an object throws
     * ClassCastException. Order is kept, an empty array gives an empty result, and null gives
     * null.
     */
    public static Stage[] from(JSONArray jsonArray) {
        if (jsonArray != null) {
            return jsonArray.stream().map(x -> ((JSONObject) x).toJavaObject(Stage.class)).toArray(Stage[]::new);
        }

        return null;
    }

    public long getStageId() {
        return stageId;
    }

    public void setStageId(long stageId) {
        this.stageId = stageId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public int getStageType() {
        return stageType;
    }

    public void setStageType(int stageType) {
        this.stageType = stageType;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public List<Res> getResList() {
        return resList;
    }

    /**
     * Returns a new list, so removing from it leaves resList untouched; unlike addRes, it requires
     * resList to be non-null.
     */
    public List<Res> getResList(ProgramConst.ResType type) {
        return resList.stream().filter(x -> x.getResType() == type.type).collect(Collectors.toList());
    }

    public void setResList(List<Res> resList) {
        this.resList = resList;
    }

    /**
     * Creates the list on first use, so a stage parsed without resources can still take additions.
     */
    public void addRes(Res res) {
        if (resList == null) {
            resList = new ArrayList<>();
        }

        resList.add(res);
    }

    /**
     * Removes in place every entry of the given type; like the filtered getter, it needs a
     * non-null resList.
     */
    public void removeRes(ProgramConst.ResType type) {
        resList.removeIf(res -> res.getResType() == type.type);
    }
}
