/*
 * Looks up LiveShareBtn's icon, text and icon_box views in source and assigns them to its fields.
 * It fails when one is missing or of another type. unbind clears the three fields and throws if
 * called a second time.
 */
package com.lorvono.xdzl.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class LiveShareBtn_ViewBinding implements Unbinder {
  private LiveShareBtn target;

  /**
   * The button itself serves as the source for the lookups.
   */
  public LiveShareBtn_ViewBinding(LiveShareBtn target) {
    this(target, target);
  }

  public LiveShareBtn_ViewBinding(LiveShareBtn target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", FontIconView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.iconBox = Utils.findRequiredViewAsType(source, R.id.icon_box, "field 'iconBox'", RoundConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LiveShareBtn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.textView = null;
    target.iconBox = null;
  }
}
