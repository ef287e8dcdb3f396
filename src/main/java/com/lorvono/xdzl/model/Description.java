package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Shop description, parsed from the JSON text Shop keeps in its "description" field. No Java
 * reader looks into it, so it keeps every key as it came; that way a Shop written back to JSON
 * (Context.setShop, the web layer) still carries the whole description.
 */
public class Description extends JSONObject {
}
