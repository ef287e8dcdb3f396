/*
 * Binds the clip activity's layout views to its fields and routes their clicks to its handler
 * methods, then undoes both in unbind. The constructor looks up each view under the given root and
 * keeps every clickable one in a view field so unbind can detach its listener. Six clickable ids
 * go to doOper with the clicked View, so doOper tells them apart by id, while the back button goes
 * to back(). unbind may run once; a second call throws.
 */
package com.lorvono.xdzl.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.media.preview.QlMediaPreview;
import com.lorvono.xdzl.media.view.VideoClipFilterStyleView;
import com.lorvono.xdzl.media.view.VideoClipTimelineView;
import com.lorvono.xdzl.media.view.VideoClipTimerSelectView;
import com.lorvono.xdzl.ui.views.CircleProgressView;

public class VideoClipActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private VideoClipActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view, as with the other view
   * fields.
   */
  private View view2131232921;

  private View view2131232997;

  private View view2131233548;

  private View view2131233552;

  private View view2131232890;

  private View view2131230867;

  private View view2131230953;

  public VideoClipActivity_ViewBinding(VideoClipActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VideoClipActivity_ViewBinding(final VideoClipActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is absent from the layout or the view has a
    // different type, naming the field in the message.
    target.timers = Utils.findRequiredViewAsType(source, R.id.timers, "field 'timers'", VideoClipTimerSelectView.class);
    target.styles = Utils.findRequiredViewAsType(source, R.id.styles, "field 'styles'", VideoClipFilterStyleView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'preview'", QlMediaPreview.class);
    view = Utils.findRequiredView(source, R.id.playOrPause, "field 'playOrPause' and method 'doOper'");
    target.playOrPause = Utils.castView(view, R.id.playOrPause, "field 'playOrPause'", ImageView.class);
    view2131232921 = view;
    // DebouncingOnClickListener drops a click arriving in quick succession with another, so a
    // double tap does not run doOper twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOper(p0);
      }
    });
    target.timeshow = Utils.findRequiredViewAsType(source, R.id.time_show, "field 'timeshow'", TextView.class);
    target.timelineView = Utils.findRequiredViewAsType(source, R.id.timeline_box, "field 'timelineView'", VideoClipTimelineView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'saveBtn' and method 'doOper'");
    target.saveBtn = Utils.castView(view, R.id.save, "field 'saveBtn'", LinearLayout.class);
    view2131232997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOper(p0);
      }
    });
    target.saveBtnText = Utils.findRequiredViewAsType(source, R.id.save_btn_text, "field 'saveBtnText'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", CircleProgressView.class);
    // This view has no field; only its click is bound, to back().
    view = Utils.findRequiredView(source, R.id.video_clip_back_btn, "method 'back'");
    view2131233548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // video_editor, origin_voice, captions and delete are bound for clicks only, each forwarding
    // the clicked view to doOper.
    view = Utils.findRequiredView(source, R.id.video_editor, "method 'doOper'");
    view2131233552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOper(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.origin_voice, "method 'doOper'");
    view2131232890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOper(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.captions, "method 'doOper'");
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOper(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'doOper'");
    view2131230953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOper(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoClipActivity target = this.target;
    // Guard against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners leaves no path from the views back to the activity after
    // unbinding.
    target.timers = null;
    target.styles = null;
    target.preview = null;
    target.playOrPause = null;
    target.timeshow = null;
    target.timelineView = null;
    target.saveBtn = null;
    target.saveBtnText = null;
    target.progressView = null;

    view2131232921.setOnClickListener(null);
    view2131232921 = null;
    view2131232997.setOnClickListener(null);
    view2131232997 = null;
    view2131233548.setOnClickListener(null);
    view2131233548 = null;
    view2131233552.setOnClickListener(null);
    view2131233552 = null;
    view2131232890.setOnClickListener(null);
    view2131232890 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131230953.setOnClickListener(null);
    view2131230953 = null;
  }
}
