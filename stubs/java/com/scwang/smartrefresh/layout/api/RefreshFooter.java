// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; not served by the registry): a footer view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
