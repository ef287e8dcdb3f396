package com.lorvono.xdzl.ui.fragments;

import com.lorvono.xdzl.base.tasks.BaseMediaProviderTask;
import com.lorvono.xdzl.base.tasks.ImageProviderTask;
import com.lorvono.xdzl.media.bean.QlMediaObject;
import com.lorvono.xdzl.ui.fragments.abstracts.BaseMediaSelectFragment;
import com.lorvono.xdzl.utils.FileUtils;
import com.lorvono.xdzl.utils.ThreadPoolUtils;

import java.io.File;

import org.xutils.common.util.FileUtil;

public class AlbumFragment extends BaseMediaSelectFragment {
  private final String TAG = getClass().getSimpleName();

  /**
   * The one getInstance made last.
   */
  private static AlbumFragment fragment;
  private ImageProviderTask imageProviderTask = null;

  public static AlbumFragment getInstance() {
    // A new one for each picker screen: an earlier one belongs to the screen that opened it.
    fragment = new AlbumFragment();
    fragment.clearData();
    return fragment;
  }

  @Override
  protected BaseMediaProviderTask getMediaProvider() {
    // Created on first request and reused afterwards, so a single provider serves this fragment.
    if (imageProviderTask == null) {
      imageProviderTask = new ImageProviderTask(getActivity());
    }
    return imageProviderTask;
  }

  @Override protected void cacheTempImg(String item) {
    // Copies the file to the temporary path on a pool thread, off the caller's thread.
    ThreadPoolUtils.runInThread(()->FileUtils.saveFile2TempPath(item));
  }

  @Override
  public QlMediaObject[] getParams4Web(boolean isToEdit) {
    // One entry per selected path, in selection order. An empty selection gives an empty array.
    QlMediaObject[] params = new QlMediaObject[selectedList.size()];

    for (int index = 0; index < selectedList.size(); ++index) {
      String newPath = FileUtils.saveFile2TempPath(selectedList.get(index));
      // The attributes are copied from the original file into the copy.
      ExifTransform transform = new ExifTransform(selectedList.get(index), newPath);
      transform.transformAll();
      transform.save();
      QlMediaObject obj = new QlMediaObject();
      obj.setUrl("file://"+newPath);
      obj.setType("image");
      obj.setThumbnail("file://"+newPath);
      obj.setPath("file://"+newPath);
      obj.setSize(FileUtil.getFileOrDirSize(new File(newPath)));
      params[index] = obj;
    }
    return params;
  }
}
