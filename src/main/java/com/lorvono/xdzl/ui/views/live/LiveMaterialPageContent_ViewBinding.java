/*
 * Assigns LiveMaterialPageContent's WebView and ImageView fields from their required view ids,
 * throwing if either is missing, and nulls them on unbind. The target reference is cleared on the
 * first unbind, so a second call throws.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class LiveMaterialPageContent_ViewBinding implements Unbinder {
    private LiveMaterialPageContent target;

    @UiThread
    public LiveMaterialPageContent_ViewBinding(LiveMaterialPageContent target) {
        // The target's own view tree is searched.
        this(target, target);
    }

    @UiThread
    public LiveMaterialPageContent_ViewBinding(LiveMaterialPageContent target, View source) {
        this.target = target;

        target.web = Utils.findRequiredViewAsType(source, R.id.page_content, "field 'web'", WebView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.page_content_image, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveMaterialPageContent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.web = null;
        target.image = null;
    }
}
