/*
 * Binds the four views of ImageItemSelectionLayout and wires two click handlers: the image view
 * opens the preview and select_box toggles selection. Both go through DebouncingOnClickListener,
 * which drops rapid repeat clicks. The two click views are kept so unbind can detach their
 * listeners. Construction fails when any view is missing or of another type.
 */
package com.lorvono.xdzl.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.xdzl.R;

public class ImageItemSelectionLayout_ViewBinding implements Unbinder {
  private ImageItemSelectionLayout target;

  private View imageClickView;
  private View selectBoxView;

  public ImageItemSelectionLayout_ViewBinding(ImageItemSelectionLayout target) {
    this(target, target);
  }

  public ImageItemSelectionLayout_ViewBinding(final ImageItemSelectionLayout target, View source) {
    this.target = target;

    View view;
    // image is both a field and a click target, so it is found once as a View and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'startPreview'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", SimpleDraweeView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPreview();
      }
    });
    target.selected = Utils.findRequiredViewAsType(source, R.id.selected, "field 'selected'", ImageView.class);
    target.unselected = Utils.findRequiredViewAsType(source, R.id.unselected, "field 'unselected'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    // select_box has no field; its reference is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.select_box, "method 'toggleImage'");
    selectBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on, and toggleImage hands it to the listener.
        target.toggleImage(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageItemSelectionLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.selected = null;
    target.unselected = null;
    target.duration = null;

    // Removing the listeners stops clicks on still-attached views from calling a target whose
    // fields are now null.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    selectBoxView.setOnClickListener(null);
    selectBoxView = null;
  }
}
