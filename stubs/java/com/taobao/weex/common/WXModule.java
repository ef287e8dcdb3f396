// Stand-in for the Weex SDK: base class of a native module. The host makes one per page and module name
// with the no-argument constructor and sets mWXSDKInstance; it forwards the host Activity's lifecycle.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
    }
}
