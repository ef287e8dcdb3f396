// Stand-in for the Weex SDK: the host's JSCallback for one callback id of one page. With no JS engine
// here it serialises each payload with fastjson, prints it and keeps it in order; after invoke (not
// invokeAndKeepAlive) the callback is released and later calls are dropped, as JS would no longer
// hold the function.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SimpleJSCallback implements JSCallback {

    private final String instanceId;
    private final String callbackId;
    private final List<String> received = new ArrayList<>();
    private boolean released;

    public SimpleJSCallback(String instanceId, String callbackId) {
        this.instanceId = instanceId;
        this.callbackId = callbackId;
    }

    @Override
    public void invoke(Object data) {
        deliver(data, false);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        deliver(data, true);
    }

    private synchronized void deliver(Object data, boolean keepAlive) {
        if (released) {
            return;
        }
        String json = JSON.toJSONString(data);
        received.add(json);
        released = !keepAlive;
        System.out.println("[weex " + instanceId + "] callback " + callbackId + (keepAlive ? " (keep alive): " : ": ") + json);
    }

    public String getCallbackId() {
        return callbackId;
    }

    /** The payloads delivered so far as JSON, oldest first. */
    public synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public synchronized boolean isReleased() {
        return released;
    }
}
