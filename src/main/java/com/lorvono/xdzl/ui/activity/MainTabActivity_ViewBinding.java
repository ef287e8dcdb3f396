/*
 * Binds the four tab containers of MainTabActivity into its layouts array, and clears that array
 * again on unbind. Views are looked up under the given source view, which defaults to the window's
 * decor view, so the activity's content view must be set before this binding is built.
 */
package com.lorvono.xdzl.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class MainTabActivity_ViewBinding implements Unbinder {
    private MainTabActivity target;

    public MainTabActivity_ViewBinding(MainTabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
        this.target = target;

        // The array order is main, contact, platform, my. findRequiredViewAsType throws if an id
        // is absent or is not a LinearLayout.
        target.layouts = Utils.arrayFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'layouts'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.contact_tab, "field 'layouts'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.platform_tab, "field 'layouts'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.my_tab, "field 'layouts'", LinearLayout.class));
    }

    @Override
    public void unbind() {
        MainTabActivity target = this.target;
        // Clearing target before the field means a second unbind throws instead of passing
        // quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layouts = null;
    }
}
