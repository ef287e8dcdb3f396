package com.lorvono.xdzl.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.common.listeners.ImageListChangeListener;
import com.lorvono.xdzl.ui.views.ImageItemLayout;
import com.lorvono.xdzl.ui.views.RoundButton;
import com.lorvono.xdzl.utils.AutoUtils;
import com.lorvono.xdzl.utils.CameraUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Camera page of a picker. On resume, it schedules the back camera's preview onto the VideoView's
 * surface. The shutter button takes a JPEG, turns it 90 degrees, writes it to the app's private
 * images directory under a millisecond timestamp name, adds a thumbnail at the front of the strip,
 * and gives the path list to the listener. Pause, hide and destroy all close the camera and cancel
 * a pending open. isPreview tells whether a preview is running, which gates both shooting and
 * reopening.
 */
public class CameraFragment extends Fragment {

  /**
   * The one getInstance made last; photos of an earlier picker screen are not carried over.
   */
  private static CameraFragment fragment;

  public static CameraFragment getInstance() {
    // A new one for each picker screen: an earlier one belongs to the screen that opened it.
    fragment = new CameraFragment();
    return fragment;
  }

  @BindView(R.id.image_box)  LinearLayout imageBox;
  @BindView(R.id.video_view) VideoView    video;
  @BindView(R.id.take_photo_btn)    RoundButton   takeBtn;
  private Camera               camera;
  private boolean              isPreview = false;
  private SurfaceHolder        holder;
  /**
   * Paths in the order taken. Thumbnails are inserted at index 0, so the strip shows the newest
   * first. The listener receives this same list object.
   */
  private List<String>         photos    = new ArrayList<>();
  private ImageListChangeListener listChangeListener;
  private final Handler         handler   = new Handler(Looper.getMainLooper());
  /**
   * A single Runnable instance, so that removeCallbacks in closeCamera can match the one that was
   * posted.
   */
  private final Runnable        openCamera = this::startPreview;

  public void reload() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    //加载布局
    View root = inflater.inflate(R.layout.publish_camera, container, false);
    //绑定初始化
    ButterKnife.bind(this, root);
    // The VideoView's surface is used only as the camera preview display.
    holder = video.getHolder();
    return root;
  }

  private void startCamera() {
    // The preview is opened on the main thread 50 ms after onResume has returned; closeCamera
    // cancels an open still pending.
    handler.postDelayed(openCamera, 50);
  }

  @OnClick(R.id.take_photo_btn)
  public void takePhoto() {
    // No shot before the camera is open or while the last one is taken (its preview is stopped).
    if (camera == null || !isPreview) {
      return;
    }
    isPreview = false;
    camera.takePicture(null, null, new Camera.PictureCallback() {
      @Override public void onPictureTaken(byte[] data, Camera camera) {
        // The hardware stops the preview for the shot; it runs again for the next one, unless a
        // pause released this camera meanwhile.
        if (camera == CameraFragment.this.camera) {
          camera.startPreview();
          isPreview = true;
        }
        // The decoded shot is always turned 90 degrees before it is saved.
        Bitmap bitmap = CameraUtils.rotateBitmapByDegree(
            BitmapFactory.decodeByteArray(data, 0, data.length), 90);
        try {
          String path = getActivity().getDir("images", Context.MODE_PRIVATE).getPath() + "/" + new Date().getTime()
              + ".jpg";
          // The path joins photos before the file is opened. If opening fails, the path stays in
          // the list, but no thumbnail is added and the listener is not called.
          photos.add(path);
          FileOutputStream outputStream = new FileOutputStream(path);
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
          CameraUtils.setPictureDegreeZero(path);
          int degree = CameraUtils.getBitmapDegree(path);
          if (degree > 0) {
            bitmap = CameraUtils.rotateBitmapByDegree(bitmap, degree);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);// 转换完成
          }
          try {
            outputStream.flush();
            outputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
          addPhotoToList(path);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void addPhotoToList(String url) {
    // Each thumbnail is 200 by 200 before AutoUtils scales it.
    ImageItemLayout headView = new ImageItemLayout(getActivity().getBaseContext(), 200, 200);
    headView.setImage(url);
    AutoUtils.autoSize(headView);
    imageBox.addView(headView, 0);
    headView.getDeleteBtn().setOnClickListener(view -> {
      // Deleting a thumbnail removes the first matching path and its view, then notifies the
      // listener with the shorter list.
      if (photos.contains(headView.getImagePath())) {
        photos.remove(headView.getImagePath());
      }
      imageBox.removeView(headView);
      if (listChangeListener != null) {
        listChangeListener.change(photos);
      }
    });
    if (listChangeListener != null) {
      listChangeListener.change(photos);
    }
  }

  private void removePhotoFromList(int position) {
    imageBox.removeViewAt(position);
    if (listChangeListener != null) {
      listChangeListener.change(photos);
    }
  }

  public Camera startPreview() {
    // While a preview is running, this does nothing and returns the camera already held.
    if (!isPreview) {
      if (camera != null) {
        camera.release();
        camera = null;
      }
      //打开相机
      camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
      camera.enableShutterSound(true); //尝试开启声音
      CameraUtils.setCameraDisplayOrientation(getActivity(), Camera.CameraInfo.CAMERA_FACING_BACK,
          camera);
      //窗体管理器
      WindowManager windowManager =
          (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
      //窗体尺寸
      Display display = windowManager.getDefaultDisplay();
      int screenWidth = display.getWidth();
      int screenHeight = display.getHeight();

      // Makes width the shorter side. For example, 1920 by 1080 becomes 1080 by 1920, matching the
      // portrait orientation the best-resolution lookup is given.
      if (screenWidth >= screenHeight) {
        int swp = screenWidth;
        screenWidth = screenHeight;
        screenHeight = swp;
      }
      Camera.Parameters parameters = camera.getParameters();
      parameters.setPictureFormat(ImageFormat.JPEG);
      // The one device model named here gets auto focus. Every other device gets continuous video
      // focus.
      if (!Build.MODEL.equals("KORIDY H30")) {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
      } else {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
      }
      Point cameraResolution =
          CameraUtils.getBestCameraResolution(camera.getParameters(), screenWidth, screenHeight);
      parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
      camera.setParameters(parameters);

      try {
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        // Set only after startPreview succeeds. On IOException the camera stays held with
        // isPreview false, so the next startPreview releases it and opens it again.
        isPreview = true;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return camera;
  }

  /**
   * Cancels a pending open; does nothing more when no camera is held, so it can be called
   * repeatedly.
   */
  public void closeCamera() {
    handler.removeCallbacks(openCamera);
    if (camera != null) {
      // stopPreview is called only when a preview is running, such as not in the middle of a shot.
      if (isPreview) {
        camera.stopPreview();
        isPreview = false;
      }
      camera.release();
      camera = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    closeCamera();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Showing the fragment again does not reopen the camera here. It comes back only through
    // onResume.
    if (hidden) {
      closeCamera();
    }
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onPause() {
    super.onPause();
    closeCamera();
  }

  @Override public void onResume() {
    super.onResume();
    startCamera();
  }

  public void addImageListChangeListener(ImageListChangeListener listener) {
    // Holds one listener, and a later call replaces it.
    this.listChangeListener = listener;
  }

}
