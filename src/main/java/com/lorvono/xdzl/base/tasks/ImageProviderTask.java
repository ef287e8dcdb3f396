/*
 * Image-only provider: buckets are grouped from the external images table with no DCIM path filter
 * and are ordered by item count, and a bucket's items are its PNG and JPEG rows, newest added
 * first.
 */
package com.lorvono.xdzl.base.tasks;

import android.app.Activity;
import android.provider.MediaStore;

import com.lorvono.xdzl.model.MediaBucket;
import com.lorvono.xdzl.model.MediaItem;

import java.util.List;

public class ImageProviderTask extends BaseMediaProviderTask {

    public ImageProviderTask(Activity activity) {
        super(activity, new String[]{"image/png", "image/jpeg"});
    }

    @Override
    protected List<MediaBucket> getMediaBucketList() {
        return getBaseMediaBucketList(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "count", false);
    }

    @Override
    protected List<MediaItem> getMediaItemList(String bucketId) {
        return getImageItemList(bucketId, activity);
    }
}
