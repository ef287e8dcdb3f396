/*
 * Assigns LiveMessageView's RecyclerView field from the required list id, throwing if it is
 * missing, and nulls it on unbind. A second unbind throws.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class LiveMessageView_ViewBinding implements Unbinder {
    private LiveMessageView target;

    @UiThread
    public LiveMessageView_ViewBinding(LiveMessageView target) {
        // The target's own view tree is searched.
        this(target, target);
    }

    @UiThread
    public LiveMessageView_ViewBinding(LiveMessageView target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveMessageView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
