/*
 * A media picker page whose base class drives listing and selection. This subclass supplies the
 * MediaProviderTask, copies picked images to temp storage in the background, and turns the
 * selection into QlMediaObject entries for the web side. getParams4Web walks selectedList in
 * order, looks each path up in loadedItems, and builds one object per path.
 */
package com.lorvono.xdzl.ui.fragments;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lorvono.xdzl.base.tasks.BaseMediaProviderTask;
import com.lorvono.xdzl.base.tasks.MediaProviderTask;
import com.lorvono.xdzl.media.bean.QlMediaObject;
import com.lorvono.xdzl.media.constant.MediaType;
import com.lorvono.xdzl.model.MediaItem;
import com.lorvono.xdzl.ui.fragments.abstracts.BaseMediaSelectFragment;
import com.lorvono.xdzl.utils.FileUtils;
import com.lorvono.xdzl.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MediaFragment extends BaseMediaSelectFragment {
    private final String TAG = getClass().getSimpleName();
    private static MediaFragment fragment;
    private MediaProviderTask mediaProviderTask = null;

    /**
     * A fresh picker page with no selection.
     */
    public static MediaFragment getInstance() {
        // A new one for each picker screen: an earlier one belongs to the screen that opened it.
        fragment = new MediaFragment();
        fragment.clearData();
        return fragment;
    }

    @Override
    protected BaseMediaProviderTask getMediaProvider() {
        // Created lazily on first use and reused for the life of this fragment.
        if (mediaProviderTask == null) {
            mediaProviderTask = new MediaProviderTask(getActivity());
        }
        return mediaProviderTask;
    }

    @Override
    protected void cacheTempImg(String path) {
        // Only image paths are copied, on a pool thread so the caller is not blocked.
        if (MediaType.isImagePath(path)) {
            ThreadPoolUtils.runInThread(() -> FileUtils.saveFile2TempPath(path));
        }
    }

    @Override
    public QlMediaObject[] getParams4Web(boolean isToEdit) {
        // Keyed by path: every item listed so far, whichever bucket a pick came from.
        Map<String, MediaItem> items = loadedItems;

        List<QlMediaObject> qlMediaObjectList = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            QlMediaObject object = new QlMediaObject();
            String mediaPath = selectedList.get(i);
            MediaItem item = items.get(mediaPath);
            if ("image".equals(item.getType())) {
                object.setType("image");
                // The image is copied to a temp file, the EXIF transform is applied and saved
                // there, and the URL points at that copy.
                String tempPath = FileUtils.saveFile2TempPath(selectedList.get(i));
                ExifTransform et = new ExifTransform(selectedList.get(i), tempPath);
                et.transformAll();
                et.save();
                object.setUrl("file://" + tempPath);
            } else if ("video".equals(item.getType())) {
                object.setType("video");
                object.setDuration(item.getDuration());
                // A thumbnail is made only when the item has a non-blank thumb, but it is
                // generated from the video file itself and not from that thumb.
                if (StringUtils.isNotBlank(item.getThumb())) {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(selectedList.get(i), MediaStore.Video.Thumbnails.MINI_KIND);
                    object.setThumbnail("file://" + FileUtils.saveBitmap2TempPath(bitmap));
                }
                object.setUrl("file://" + selectedList.get(i));
            }
            // A type other than image or video still adds an object with no fields set.
            qlMediaObjectList.add(object);
        }
        // The result keeps the order of selectedList.
        return qlMediaObjectList.toArray(new QlMediaObject[0]);
    }
}
