/*
 * Hosts a web app page from the io.dcloud SDK inside the item_list_box frame of the
 * publish_item_list layout instead of native item views. onCreateView inflates and scales the
 * layout, binds rootView through ButterKnife, then creates the web view from a page bundled in the
 * app assets. The state callback attaches the view to rootView while invisible and later makes it
 * visible, and onDestroyView closes it. getInstance hands out one shared instance.
 */
package com.lorvono.xdzl.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.utils.AutoUtils;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

public class ItemListOldFragment extends Fragment {
    private EntryProxy mEntryProxy;
    @BindView(R.id.item_list_box)
    FrameLayout rootView;
    private static ItemListOldFragment fragment;

    public static ItemListOldFragment getInstance() {
        if (fragment == null) {
            fragment = new ItemListOldFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.publish_item_list, container, false);
        AutoUtils.auto(root);
        // Binding must come before the web view is created, because the state callback attaches
        // the web view to rootView.
        ButterKnife.bind(this, root);
        // The returned view is kept in the webview field, which case 1 and onDestroyView read; in
        // case -1 the callback's own local variable shadows it.
        webview = SDK.createWebview(getActivity(), "file:///android_asset/apps/H54E303E5/www/app.html#/", "H54E303E5", new IWebviewStateListener() {
            @Override
            public Object onCallBack(int pType, Object pArgs) {
                switch (pType) {
                    case -1:
                        // webview ready: attach it hidden until the page starts
                        IWebview webview = (IWebview) pArgs;
                        webview.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
                        SDK.attach(rootView, webview);
                        break;
                    // State type 1 makes the stored web view's main view visible.
                    case 1:
                        ItemListOldFragment.this.webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
                        break;
                }
                // The callback returns null for every state type.
                return null;
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view made for this view goes with it; a recreated view makes a new one.
        SDK.closeWebView(webview);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Web view made in the latest onCreateView and closed in onDestroyView.
     */
    IWebview webview;
}
