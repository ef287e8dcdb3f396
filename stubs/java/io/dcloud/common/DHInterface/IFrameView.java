// Stand-in for the DCloud HTML5+ SDK: the frame holding a web view; its main view is what gets attached.
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IFrameView {

    View obtainMainView();
}
