/*
 * A selectable media thumbnail tile. setImage loads a downscaled thumbnail through Fresco, sets
 * the selection icons and shows or hides the duration label. A tap on select_box asks the
 * SelectListener with the proposed new state, and the tile flips only when the listener agrees. A
 * tap on the image opens a full-screen popup that previews the file as an image or a video. The
 * isSelected flag and the selected/unselected icons are kept in step by setIsSelected,
 * initSelection and setImage.
 */
package com.lorvono.xdzl.ui.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.common.listeners.SelectListener;
import com.lorvono.xdzl.media.constant.MediaType;
import com.lorvono.xdzl.model.MediaItem;
import com.lorvono.xdzl.utils.ActivityUtils;
import com.lorvono.xdzl.utils.AutoUtils;
import com.lorvono.xdzl.utils.DateUtils;
import com.lorvono.xdzl.utils.DensityUtil;
import com.zhy.autolayout.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class ImageItemSelectionLayout extends LinearLayout {

  @BindView(R.id.image)
  SimpleDraweeView image;

  @BindView(R.id.selected)
  ImageView selected;

  @BindView(R.id.unselected)
  ImageView unselected;

  @BindView(R.id.duration)
  TextView duration;


  private String path;

  /**
   * Set by setIsSelected, initSelection and setImage, in step with the icons.
   */
  private boolean isSelected = false;

  private SelectListener selectListener;

  public ImageItemSelectionLayout(Context context) {
    super(context);
    initView();
  }

  /**
   * Only this constructor applies AutoUtils scaling, after the fixed-size params are set.
   */
  public ImageItemSelectionLayout(Context context, int width, int height) {
    super(context);
    View view = initView();
    LayoutParams lp = new LayoutParams(width,
        height);
    setLayoutParams(lp);
    AutoUtils.auto(view);
  }

  public ImageItemSelectionLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public void setIsSelected(boolean isSelected) {
    this.isSelected = isSelected;
    if (!isSelected) {
      this.selected.setVisibility(GONE);
      this.unselected.setVisibility(VISIBLE);
    } else {
      this.selected.setVisibility(VISIBLE);
      this.unselected.setVisibility(GONE);
    }
  }

  @OnClick(R.id.select_box)
  public void toggleImage(View view) {
    Map<String, Object> params = new HashMap<>();
    params.put("imagePath", path);
    if (selectListener != null
        && selectListener.execute(this, view, !isSelected, params)) {
      setIsSelected(!isSelected);
    }
  }

  @OnClick(R.id.image)
  public void startPreview() {
    int [] boxSize = ScreenUtils.getScreenSize(getContext(), true);
    View popView = LayoutInflater.from(getContext()).
        inflate(R.layout.media_preview_activity, null);
    PopupWindow popWindow = new PopupWindow(popView,
        boxSize[0], boxSize[1]);
    Activity activity = ActivityUtils.getActivityFromView(this);
    View content = activity.findViewById(android.R.id.content);
    popWindow.setAnimationStyle(R.anim.pop_alpha_in);
    popWindow.showAtLocation(content, Gravity.NO_GRAVITY, 0, 0);
    initPreview(popView);
    initClosePopBtn(popView, popWindow);
  }

  void initClosePopBtn(View popView, PopupWindow popWindow) {
    // back_image closes only the popup passed in with it.
    popView.findViewById(R.id.back_image).setOnClickListener((view) -> {
      popWindow.dismiss();
    });
  }

  public void closePreview() {
  }

  /**
   * Only the types "image" and "video" fill a preview view; any other type leaves the popup as
   * inflated. A switch on a String throws NullPointerException if the type is null.
   */
  private void initPreview(View popView) {
    String type = MediaType.getType(path);
    switch (type) {
      case "image":
        ImageView preImage = popView.findViewById(R.id.preview_image);
        showImage(preImage);
        break;
      case "video":
        VideoView preVideo = popView.findViewById(R.id.preview_video);
        showVideo(preVideo);
    }
  }

  void showVideo(VideoView preVideo) {
    preVideo.setVisibility(VISIBLE);
    preVideo.setVideoURI(Uri.parse("file://" + path));
    preVideo.start();
  }

  void showImage(ImageView preImage) {
    preImage.setVisibility(VISIBLE);
    preImage.setImageURI(Uri.parse("file://" + path));
  }

  /**
   * Resets to unselected without consulting the listener.
   */
  public void initSelection() {
    this.isSelected = false;
    this.selected.setVisibility(GONE);
    this.unselected.setVisibility(VISIBLE);
  }

  private View initView() {
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.image_item_selection_view, this);
    ButterKnife.bind(this);
    return view;
  }

  public String getImagePath() {
    return this.path;
  }

  public View getImage() {
    return this.image;
  }

  public View getSelectedBtn() {
    return this.selected;
  }

  @Override
  public boolean isSelected() {
    return this.isSelected;
  }

  /**
   * Replaces rather than adds, so only the last listener is kept.
   */
  public void addSelectListener(SelectListener<ImageItemSelectionLayout> listener) {
    this.selectListener = listener;
  }

  /**
   * selected drives the icons and the state a tap toggles. mediaItem must not be null, and the
   * duration label shows only when it has a duration.
   */
  public void setImage(String path, MediaItem mediaItem, boolean selected) {
    this.path = path;
    this.isSelected = selected;
    if (selected) {
      this.selected.setVisibility(VISIBLE);
      this.unselected.setVisibility(GONE);
    } else {
      this.selected.setVisibility(GONE);
      this.unselected.setVisibility(VISIBLE);
    }
    if (mediaItem.getDuration() != null) {
      duration.setText(DateUtils.formatTime(mediaItem.getDuration()));
      duration.setVisibility(VISIBLE);
    } else {
      duration.setVisibility(GONE);
    }
    // 80 dp is converted to pixels, and ResizeOptions lets Fresco decode a square bitmap of that
    // size instead of the full image. setOldController lets Fresco reuse the existing controller
    // when the tile is rebound.
    int resize = DensityUtil.dip2px(image.getContext(), 80);
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + this.path))
        .setResizeOptions(new ResizeOptions(resize, resize))
        .build();

    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(image.getController())
        .setControllerListener(new BaseControllerListener())
        .build();
    image.setController(controller);
  }
}
