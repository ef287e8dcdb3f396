package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSONObject;

/**
 * An "image" node of a material structure; src is the picture URL.
 */
public class ImageStruct extends Struct {

    private String src;

    public ImageStruct(JSONObject jsonObject) {
        super(jsonObject);
        src = jsonObject.getString("src");
    }

    public String getSrc() {
        return src;
    }
}
