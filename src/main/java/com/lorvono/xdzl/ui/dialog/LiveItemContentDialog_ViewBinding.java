/*
 * Binds LiveItemContentDialog's six view fields by looking each one up in the source view as a
 * required view of the expected type, and clears them again in unbind. Binding must happen before
 * the dialog uses those fields, and unbind may be called only once.
 */
package com.lorvono.xdzl.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class LiveItemContentDialog_ViewBinding implements Unbinder {
  private LiveItemContentDialog target;

  public LiveItemContentDialog_ViewBinding(LiveItemContentDialog target) {
    // Searches the dialog window's decor view, so the dialog's layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public LiveItemContentDialog_ViewBinding(LiveItemContentDialog target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'pager'", ViewPager.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'priceView'", TextView.class);
    target.feedsTypeView = Utils.findRequiredViewAsType(source, R.id.feeds_type, "field 'feedsTypeView'", TextView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagView'", TextView.class);
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timerView'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveItemContentDialog target = this.target;
    // A second call throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.priceView = null;
    target.feedsTypeView = null;
    target.itemName = null;
    target.tagView = null;
    target.timerView = null;
  }
}
