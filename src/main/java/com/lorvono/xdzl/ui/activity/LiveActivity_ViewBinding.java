/*
 * Connects a LiveActivity to its views. The constructor finds the required pager, background
 * image, avatar and back button under a root view, assigns them to the activity's fields and
 * routes debounced back-button clicks to the activity's onClick. unbind clears those fields and
 * the listener once; a second call throws IllegalStateException.
 */
package com.lorvono.xdzl.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.FontIconView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  private View view2131230841;

  public LiveActivity_ViewBinding(LiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    View view;
    target.livePager = Utils.findRequiredViewAsType(source, R.id.live_pager, "field 'livePager'", ViewPager.class);
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", CircleImageView.class);
    // One lookup serves both the backBtnView field and the click listener. castView then checks
    // that it is a FontIconView.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtnView' and method 'onClick'");
    target.backBtnView = Utils.castView(view, R.id.back_btn, "field 'backBtnView'", FontIconView.class);
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onClick chooses its action by the view's id.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.livePager = null;
    target.bgImage = null;
    target.avatarView = null;
    target.backBtnView = null;

    // Uses the stored view, since the activity's backBtnView field is already null at this point.
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
  }
}
