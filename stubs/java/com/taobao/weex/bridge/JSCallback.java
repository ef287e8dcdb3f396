// Stand-in for the Weex SDK: a JS function passed to a native method. invoke delivers once and then
// releases it; invokeAndKeepAlive delivers and keeps it for more calls. May be called from any thread.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
