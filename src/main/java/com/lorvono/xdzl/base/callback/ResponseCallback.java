/*
 * Base class with empty failure and response hooks; subclasses override what they need.
 */
package com.lorvono.xdzl.base.callback;

import java.io.IOException;

import okhttp3.Call;

public abstract class ResponseCallback {
    public void onFailure(Call call, Exception e) {
    }

    public void onResponse(Call call, Object data) throws IOException {
    }
}
