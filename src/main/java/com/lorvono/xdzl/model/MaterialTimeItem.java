package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * One entry of the material timeline: a time bucket (title) with a cover. A DAY bucket lists its
 * materials; MONTH and YEAR buckets list sub-buckets.
 */
public class MaterialTimeItem {

    private String time;
    private String cover;
    private MaterialContent[] materialList;
    private MaterialTimeItem[] subList;

    public static MaterialTimeItem from(JSONObject object) {
        return object.toJavaObject(MaterialTimeItem.class);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public MaterialContent[] getMaterialList() {
        return materialList;
    }

    /**
     * Each material goes through MaterialContent.from, which derives its file type, cover and
     * permissions.
     */
    public void setMaterialList(JSONArray materialList) {
        this.materialList = materialList == null ? null
                : materialList.stream().map(o -> MaterialContent.from((JSONObject) o)).toArray(MaterialContent[]::new);
    }

    public MaterialTimeItem[] getSubList() {
        return subList;
    }

    public void setSubList(MaterialTimeItem[] subList) {
        this.subList = subList;
    }
}
