// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; not served by the registry): a header view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
