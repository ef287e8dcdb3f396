/*
 * Collects request parameters in a map through chained setters. build then adds the shared style,
 * session, format and app-key entries and returns the map. build writes those four keys last, so
 * it overwrites any values a caller set for them.
 */
package com.lorvono.xdzl.common.base;

import com.lorvono.xdzl.constants.Const;
import com.lorvono.xdzl.utils.SessionManager;

import java.util.HashMap;

public class BaseParam {
    private HashMap<String, Object> params = new HashMap<>();

    public BaseParam setMethod(String method) {
        setParam(Const.METHOD, method);
        return this;
    }

    public BaseParam setPage(int page) {
        setParam("page", page);
        return this;
    }

    public BaseParam setPageSize(int pageSize) {
        setParam("pagesize", pageSize);
        return this;
    }

    public BaseParam setParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public BaseParam putAll(HashMap<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    /**
     * Returns the internal map itself, so later setter calls on this object still change it; each
     * call reads the session from SessionManager again.
     */
    public HashMap<String, Object> build() {
        setParam(Const.STYLE, "underline")
                .setParam(Const.SESSION, SessionManager.getSession())
                .setParam(Const.FORMAT, "jsonOnly")
                .setParam(Const.APP_KEY, "YOUR_APP_KEY");

        return params;
    }

}
