/*
 * Finds material_card in source and stores it as MaterialOperView's cardView, failing when it is
 * missing or not a MaterialCardView. unbind clears the field and refuses a second call.
 */
package com.lorvono.xdzl.ui.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.live.MaterialCardView;

public class MaterialOperView_ViewBinding implements Unbinder {
  private MaterialOperView target;

  /**
   * The view itself serves as the source for the lookup.
   */
  public MaterialOperView_ViewBinding(MaterialOperView target) {
    this(target, target);
  }

  public MaterialOperView_ViewBinding(MaterialOperView target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.material_card, "field 'cardView'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    MaterialOperView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
  }
}
