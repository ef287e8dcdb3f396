/*
 * Binds ItemStage's fields and click handler by view id, and clears them again. Construction looks
 * up the list and the sync button, throwing if a required view is missing. It routes clicks on the
 * sync and shop buttons through debouncing listeners to ItemStage.onClick. unbind nulls the fields
 * and detaches both listeners.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.FontIconView;

public class ItemStage_ViewBinding implements Unbinder {
    private ItemStage target;

    /**
     * Kept so unbind can detach the click listeners attached here.
     */
    private View viewSyncBtn;
    private View viewOpenShopBtn;

    @UiThread
    public ItemStage_ViewBinding(ItemStage target) {
        // The target itself is the view tree that is searched.
        this(target, target);
    }

    @UiThread
    public ItemStage_ViewBinding(ItemStage target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);

        // One lookup serves both the syncBtn field and the click handler.
        View view =
                Utils.findRequiredView(source, R.id.sync_btn, "field 'syncBtn' and method 'onClick'");
        target.syncBtn = Utils.castView(view, R.id.sync_btn, "field 'syncBtn'", FontIconView.class);
        viewSyncBtn = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        viewOpenShopBtn = Utils.findRequiredView(source, R.id.open_shop_btn, "method 'onClick'");
        viewOpenShopBtn.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        final ItemStage target = this.target;
        // The target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.syncBtn = null;

        viewSyncBtn.setOnClickListener(null);
        viewSyncBtn = null;
        viewOpenShopBtn.setOnClickListener(null);
        viewOpenShopBtn = null;
    }
}
