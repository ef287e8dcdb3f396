// Stand-in for the versionchecklib SDK (v2): receives the version check response on the main thread.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    /** Returns the dialog to show, or null when there is no update. */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
