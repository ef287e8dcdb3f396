/*
 * Video version of the media picker: it gives the base fragment a VideoProviderTask and turns the
 * picked paths into QlMediaObject entries. getInstance creates a new fragment on every call and
 * stores it in the static field. getParams4Web looks up each selected path in loadedItems to get
 * its duration and decide on a thumbnail.
 */
package com.lorvono.xdzl.ui.fragments;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lorvono.xdzl.base.tasks.BaseMediaProviderTask;
import com.lorvono.xdzl.base.tasks.VideoProviderTask;
import com.lorvono.xdzl.media.bean.QlMediaObject;
import com.lorvono.xdzl.model.MediaItem;
import com.lorvono.xdzl.ui.fragments.abstracts.BaseMediaSelectFragment;
import com.lorvono.xdzl.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Video picker; getInstance makes a fresh one for each picker screen.
 */
public class VideoFragment extends BaseMediaSelectFragment {

    private static VideoFragment fragment;

    private final String TAG=getClass().getSimpleName();

    private VideoProviderTask videoProviderTask=null;


    public static VideoFragment getInstance(){
        // A new one for each picker screen: an earlier one belongs to the screen that opened it.
        fragment = new VideoFragment();
        fragment.clearData();
        return fragment;
    }

    @Override
    protected BaseMediaProviderTask getMediaProvider() {
        // Created on the first request and reused afterwards, bound to the activity present at
        // that time.
        if (this.videoProviderTask==null){
            this.videoProviderTask=new VideoProviderTask(getActivity());
        }

        return this.videoProviderTask;
    }

    @Override
    protected void cacheTempImg(String strUrl) {

    }

    @Override
    public QlMediaObject[] getParams4Web(boolean isToEdit) {
        // Keyed by path: every item listed so far, whichever bucket a pick came from.
        Map<String, MediaItem> mediaMap=loadedItems;
        List<QlMediaObject> videos=new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            QlMediaObject mediaObject=new QlMediaObject();
            mediaObject.setType("video");
            MediaItem mediaItem=mediaMap.get(selectedList.get(i));
            // Each selected path must be a key of loadedItems; the matching item supplies the
            // duration.
            mediaObject.setDuration(mediaItem.getDuration());
            mediaObject.setUrl("file://"+selectedList.get(i));
            // A thumbnail is written only when the item has a non-blank thumb. It is then
            // generated from the video file at MINI_KIND size and saved to a temp path, rather
            // than taken from the thumb value.
            if (StringUtils.isNotBlank(mediaItem.getThumb())){
                String path=FileUtils.saveBitmap2TempPath(ThumbnailUtils.createVideoThumbnail(selectedList.get(i), MediaStore.Video.Thumbnails.MINI_KIND));
                mediaObject.setThumbnail("file://"+path);
            }
            videos.add(mediaObject);
        }
        // Entries keep the order of selectedList.
        return videos.toArray(new QlMediaObject[] {});
    }


}
