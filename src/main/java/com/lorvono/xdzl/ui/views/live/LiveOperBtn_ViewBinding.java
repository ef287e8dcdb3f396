/*
 * Assigns LiveOperBtn's icon and label fields from their required view ids, throwing if either is
 * missing, and nulls them on unbind. The target is cleared on the first unbind, so a second call
 * throws.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.FontIconView;

public class LiveOperBtn_ViewBinding implements Unbinder {
    private LiveOperBtn target;

    @UiThread
    public LiveOperBtn_ViewBinding(LiveOperBtn target) {
        this(target, target);
    }

    @UiThread
    public LiveOperBtn_ViewBinding(LiveOperBtn target, View source) {
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", FontIconView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveOperBtn target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.textView = null;
    }
}
