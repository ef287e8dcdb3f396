// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; not served by the registry): the classic header, a plain text line shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    private boolean enableLastTime;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在刷新...");
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        this.enableLastTime = enable;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
