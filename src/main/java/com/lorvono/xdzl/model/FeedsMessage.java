package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Content of a feed's "msg" JSON text, parsed by Feeds.from. No Java reader looks into it, so it
 * keeps every key as it came.
 */
public class FeedsMessage extends JSONObject {
}
