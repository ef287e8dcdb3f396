/*
 * Connects LiveMaterialPage's pager and video player fields to views found under a source view,
 * routes sync-button taps to its onClick, and undoes all of this in unbind.
 */
package com.lorvono.xdzl.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.QlVideoPlayer;

public class LiveMaterialPage_ViewBinding implements Unbinder {
  private LiveMaterialPage target;

  private View syncBtn;

  @UiThread
  public LiveMaterialPage_ViewBinding(LiveMaterialPage target) {
    // Looks the views up in the dialog window's decor view, so the window's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveMaterialPage_ViewBinding(final LiveMaterialPage target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.page, "field 'pager'", ViewPager.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", QlVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.sync_btn, "method 'onClick'");
    syncBtn = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LiveMaterialPage target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.videoView = null;

    // Clears the listener so the button no longer holds the dialog.
    syncBtn.setOnClickListener(null);
    syncBtn = null;
  }
}
