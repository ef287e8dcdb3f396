/*
 * Connects MediaSelectionActivity to its layout: the constructor looks up eight views by id into
 * the activity's fields and attaches debounced click listeners that forward to nextStep and
 * submit. The three clickable views are also held here so that unbind can detach their listeners
 * and drop every reference, after which this binding cannot be used again. Every lookup is
 * required, so a missing id fails when binding rather than later.
 */
package com.lorvono.xdzl.album.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.lorvono.xdzl.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MediaSelectionActivity_ViewBinding implements Unbinder {
  private MediaSelectionActivity target;

  /**
   * Kept only so that unbind can clear this view's listener, because the activity has no field for
   * it.
   */
  private View nextStepClickView;

  private View sureClickView;

  private View videoSureClickView;

  public MediaSelectionActivity_ViewBinding(MediaSelectionActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity has set its
    // content view or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MediaSelectionActivity_ViewBinding(final MediaSelectionActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent or the view
    // is not of the given class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.menuBarView = Utils.findRequiredViewAsType(source, R.id.menu_bar, "field 'menuBarView'", MagicIndicator.class);
    target.videoSureBarView = Utils.findRequiredViewAsType(source, R.id.video_sure_bar, "field 'videoSureBarView'", FlexboxLayout.class);
    target.itemSureBarView = Utils.findRequiredViewAsType(source, R.id.item_sure_bar, "field 'itemSureBarView'", FlexboxLayout.class);
    target.itemSureButton = Utils.findRequiredViewAsType(source, R.id.item_sure_button, "field 'itemSureButton'", FlexboxLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.preview_list, "field 'listView'", LinearLayout.class);
    target.previewScroll = Utils.findRequiredViewAsType(source, R.id.preview_scroll, "field 'previewScroll'", HorizontalScrollView.class);
    target.previewCount = Utils.findRequiredViewAsType(source, R.id.preview_count, "field 'previewCount'", TextView.class);
    // These buttons have click handlers but no fields, as the activity's @OnClick annotations say.
    view = Utils.findRequiredView(source, R.id.next_step, "method 'nextStep'");
    nextStepClickView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap reaches nextStep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_button, "method 'submit'");
    sureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    // Shares submit with sure_button; the clicked view passed in tells them apart.
    view = Utils.findRequiredView(source, R.id.video_sure_button, "method 'submit'");
    videoSureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MediaSelectionActivity target = this.target;
    // target serves as the bound flag: it is nulled first, so a second unbind throws instead of
    // clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.menuBarView = null;
    target.videoSureBarView = null;
    target.itemSureBarView = null;
    target.itemSureButton = null;
    target.listView = null;
    target.previewScroll = null;
    target.previewCount = null;

    nextStepClickView.setOnClickListener(null);
    nextStepClickView = null;
    sureClickView.setOnClickListener(null);
    sureClickView = null;
    videoSureClickView.setOnClickListener(null);
    videoSureClickView = null;
  }
}
