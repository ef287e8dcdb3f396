// Stand-in for the DCloud HTML5+ SDK: base class of a native feature that pages call by name
// (plus.bridge.exec(feature, action, args)). The runtime calls init once, then execute per call.
package io.dcloud.common.DHInterface;

import org.json.JSONArray;

public abstract class BaseFeature {

    protected AbsMgr mFeatureMgr;
    protected String mFeatureName;

    public void init(AbsMgr pFeatureMgr, String pFeatureName) {
        this.mFeatureMgr = pFeatureMgr;
        this.mFeatureName = pFeatureName;
    }

    /** Returns the value for synchronous callers (execSync), or null. */
    public abstract String execute(IWebview pWebview, String pActionName, JSONArray pJsArgs);
}
