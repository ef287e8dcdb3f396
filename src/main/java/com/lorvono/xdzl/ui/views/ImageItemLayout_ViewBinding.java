/*
 * ButterKnife binding for ImageItemLayout: the constructor finds the image and delete views in
 * source by id and assigns them to the target's fields, failing if either is missing or of another
 * type; unbind clears both fields.
 */
package com.lorvono.xdzl.ui.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class ImageItemLayout_ViewBinding implements Unbinder {
  private ImageItemLayout target;

  public ImageItemLayout_ViewBinding(ImageItemLayout target) {
    this(target, target);
  }

  public ImageItemLayout_ViewBinding(ImageItemLayout target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageItemLayout target = this.target;
    // Because the first unbind nulls target, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.delete = null;
  }
}
