/*
 * Binds the editor activity's VideoView, three control buttons and thumbnail strip to its fields,
 * and sends clicks on each button to mediaControl, which tells them apart by view id. The view
 * fields keep the buttons so unbind can remove their listeners; unbind clears every field and
 * throws if called a second time.
 */
package com.lorvono.xdzl.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class VideoEditorActivity_ViewBinding implements Unbinder {
  private VideoEditorActivity target;

  private View view2131230840;

  private View view2131232920;

  private View view2131231714;

  public VideoEditorActivity_ViewBinding(VideoEditorActivity target) {
    // Uses the window's decor view as root, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public VideoEditorActivity_ViewBinding(final VideoEditorActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing from the layout or the view is of the
    // wrong type.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'mediaControl'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    view2131230840 = view;
    // Debounced, so a click arriving in quick succession with another is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediaControl(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'mediaControl'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageButton.class);
    view2131232920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediaControl(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward, "field 'forward' and method 'mediaControl'");
    target.forward = Utils.castView(view, R.id.forward, "field 'forward'", ImageButton.class);
    view2131231714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediaControl(p0);
      }
    });
    target.imageBox = Utils.findRequiredViewAsType(source, R.id.imageBox, "field 'imageBox'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoEditorActivity target = this.target;
    // target is nulled just below, so this detects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.back = null;
    target.play = null;
    target.forward = null;
    target.imageBox = null;

    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131232920.setOnClickListener(null);
    view2131232920 = null;
    view2131231714.setOnClickListener(null);
    view2131231714 = null;
  }
}
