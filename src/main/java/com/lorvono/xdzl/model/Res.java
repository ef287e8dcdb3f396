package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A resource placed on a program stage: a live push (resInfo holds pushUrl, device, index) or a
 * material (resInfo holds the material JSON). resType is a ProgramConst.ResType code and
 * stageType a ProgramConst.StageType code.
 */
public class Res {

    private long id;
    private long resId;
    private int resType;
    private int stageType;
    private String resInfo;

    public static Res from(JSONObject object) {
        return object.toJavaObject(Res.class);
    }

    public static Res[] from(JSONArray array) {
        return array.stream().map(o -> Res.from((JSONObject) o)).toArray(Res[]::new);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getStageType() {
        return stageType;
    }

    public void setStageType(int stageType) {
        this.stageType = stageType;
    }

    public String getResInfo() {
        return resInfo;
    }

    public void setResInfo(String resInfo) {
        this.resInfo = resInfo;
    }
}
