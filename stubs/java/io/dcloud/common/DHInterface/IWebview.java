// Stand-in for the DCloud HTML5+ SDK: one web page of the runtime, as features and native code see it.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

public interface IWebview {

    String getWebviewUUID();

    Activity getActivity();

    Context getContext();

    /** Runs a script in the page (any thread). */
    void evalJS(String script);

    void reload();

    IFrameView obtainFrameView();
}
