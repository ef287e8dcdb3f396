// Stand-in for the DCloud HTML5+ SDK: the feature manager handed to BaseFeature.init; it gives the features
// their Context.
package io.dcloud.common.DHInterface;

import android.content.Context;

public abstract class AbsMgr {

    private final Context context;

    protected AbsMgr(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
