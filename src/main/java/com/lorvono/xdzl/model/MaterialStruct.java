/*
 * Struct variant for materials that also reads the "m_type" string from the same JSON object the
 * superclass is built from.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSONObject;

public class MaterialStruct extends Struct {

    private String mType;

    public MaterialStruct(JSONObject jsonObject) {
        super(jsonObject);
        mType = jsonObject.getString("m_type");
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
