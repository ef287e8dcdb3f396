/*
 * A LinearLayout that inflates an image view and a delete icon into itself, binds both through
 * ButterKnife and scales them with AutoUtils. setImage records the path that getImagePath later
 * returns and shows the file through the image's URI. No click handler is bound here, so callers
 * wire deletion through getDeleteBtn.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.utils.AutoUtils;

public class ImageItemLayout extends LinearLayout {

  @BindView(R.id.image)
  ImageView image;

  @BindView(R.id.delete)
  ImageView delete;

  private String path;

  public ImageItemLayout(Context context) {
    super(context);
    initView();
  }

  /**
   * width and height are in pixels and replace any layout params the view had, since they are set
   * after inflation.
   */
  public ImageItemLayout(Context context, int width, int height) {
    super(context);
    initView();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
        height);
    setLayoutParams(lp);
  }

  public ImageItemLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private View initView() {
    // ButterKnife.bind must follow inflate, because the bound views exist only once the layout has
    // been added to this.
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.image_item_view, this);
    ButterKnife.bind(this);
    AutoUtils.auto(view);
    return view;
  }

  public String getImagePath() {
    return this.path;
  }

  public View getImage() {
    return this.image;
  }

  public View getDeleteBtn() {
    return this.delete;
  }

  public void setImage(String path) {
    this.path = path;
    image.setImageURI(Uri.parse(path));
  }
}
