/*
 * Binds MaterialCardView's three views by id when ButterKnife.bind runs, and clears them on
 * unbind, which throws if called a second time. No click handlers are bound.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class MaterialCardView_ViewBinding implements Unbinder {
  private MaterialCardView target;

  public MaterialCardView_ViewBinding(MaterialCardView target) {
    this(target, target);
  }

  public MaterialCardView_ViewBinding(MaterialCardView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another class.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.material_cover, "field 'coverView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.material_title, "field 'titleView'", TextView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.material_type, "field 'typeView'", TextView.class);
  }

  @Override
  public void unbind() {
    MaterialCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.titleView = null;
    target.typeView = null;
  }
}
