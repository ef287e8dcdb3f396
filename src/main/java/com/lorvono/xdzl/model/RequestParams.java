/*
 * Builds request parameters as a HashMap, optionally passing each value through a CheckFilter
 * class. The filter set by addFilter applies to every later add until removeFilter. Each add
 * creates a fresh filter instance by reflection, so the class needs a no-arg constructor.
 */
package com.lorvono.xdzl.model;

import android.util.Log;

import java.util.HashMap;

public class RequestParams extends HashMap<String, Object> {

    private Class filter;
    public static RequestParams getInstance() { return new RequestParams();}

    public RequestParams addFilter(Class filter) {
        this.filter = filter;
        return this;
    }

    public RequestParams removeFilter() {
        this.filter = null;
        return this;
    }


    public RequestParams add(String key, long value) {
        return add(key, String.valueOf(value));
    }

    public RequestParams add(String key, String value) {
        if(this.filter != null) {
            try {
                CheckFilter checkFilter = (CheckFilter) filter.newInstance();
                if(checkFilter.filter(value)) {
                    super.put(key, value);
                }
            }catch (Exception ex) {
                Log.d(getClass().getSimpleName(), "校验失败！", ex);
            }
        }else {
            super.put(key, value);
        }
        return this;
    }
}
