// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; not served by the registry): the layout API the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore();
}
