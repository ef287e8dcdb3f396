/*
 * Base fragment that inflates the layout id from getLayout, passes the view to AutoUtils.auto,
 * binds ButterKnife fields on this fragment and then calls initView, so bound views are already
 * set inside initView.
 */
package com.lorvono.xdzl.ui.fragments.abstracts;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorvono.xdzl.utils.AutoUtils;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 框架要求的创建布局InflaterId
     */
    protected abstract int getLayout();


    /**
     * 初始化View
     */
    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(getLayout(), container, false);
        AutoUtils.auto(view);
        ButterKnife.bind(this,view);
        initView(savedInstanceState);
        return view;
    }
}
