/*
 * Builds a tree from a JSON node by reading its type and recursing into its children array. Each
 * "image" child becomes an ImageStruct.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a material's JSON structure ({type, children:[...]}). Children of type "image" are
 * built as ImageStruct.
 */
public class Struct {

    private String type;
    private List<Struct> children;

    public Struct(JSONObject jsonObject) {
        type = jsonObject.getString("type");
        JSONArray array = jsonObject.getJSONArray("children");
        // Without a children key the list stays null rather than empty, so callers must check for
        // null.
        if (array != null) {
            children = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject child = array.getJSONObject(i);
                // Calling equals on the literal lets a child without a type become a plain Struct.
                children.add("image".equals(child.getString("type")) ? new ImageStruct(child) : new Struct(child));
            }
        }
    }

    public String getType() {
        return type;
    }

    public List<Struct> getChildren() {
        return children;
    }
}
