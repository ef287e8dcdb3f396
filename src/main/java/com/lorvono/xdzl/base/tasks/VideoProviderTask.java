/*
 * Video-only provider: buckets are MP4 groups from the external video table limited to the DCIM
 * directory and the second path pattern, and a bucket's items use the same path filter, newest
 * modified first.
 */
package com.lorvono.xdzl.base.tasks;

import android.app.Activity;
import android.provider.MediaStore;

import com.lorvono.xdzl.model.MediaBucket;
import com.lorvono.xdzl.model.MediaItem;

import java.util.List;

public class VideoProviderTask extends BaseMediaProviderTask {

    public VideoProviderTask(Activity activity) {
        super(activity, new String[]{"video/mp4"});
    }

    @Override
    protected List<MediaBucket> getMediaBucketList() {
        return getBaseMediaBucketList(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "count", true);
    }

    @Override
    protected List<MediaItem> getMediaItemList(String bucketId) {
        return getVideoItemList(bucketId, activity);
    }
}
