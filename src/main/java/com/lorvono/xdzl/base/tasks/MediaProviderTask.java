/*
 * Mixed photo-and-video provider: it merges image buckets with video buckets into one album list,
 * and for a bucket it lists the videos followed by the images. It reuses the base helpers, so the
 * image side has no path filter while the video side keeps the DCIM and second-pattern filter for
 * both buckets and items.
 */
package com.lorvono.xdzl.base.tasks;

import android.app.Activity;
import android.provider.MediaStore;

import com.lorvono.xdzl.model.MediaBucket;
import com.lorvono.xdzl.model.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MediaProviderTask extends BaseMediaProviderTask {

    public MediaProviderTask(Activity activity) {
        super(activity, new String[]{"video/mp4", "image/png", "image/jpeg"});
    }

    @Override
    protected List<MediaBucket> getMediaBucketList() {
        List<MediaBucket> mediaList = new ArrayList<>();

        List<MediaBucket> imageBucketList = getBaseMediaBucketList(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "count", false);
        List<MediaBucket> videoBucketList = getBaseMediaBucketList(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "count", true);

        mediaList.addAll(imageBucketList);

        // Ids are unique because each query groups by bucket_id, so toMap meets no duplicate key.
        // The map holds the same bucket objects as mediaList, so a count updated through the map
        // also changes the list.
        Map<String, MediaBucket> mediaBucketMap = mediaList.stream().collect(Collectors.toMap(MediaBucket::getId, bucket -> bucket));

        // 同一相册的视频数量合并到图片相册中
        videoBucketList.forEach(bucket -> {
            // For example, an image bucket with 120 items and a video bucket with the same id and
            // 8 items give 128, and the image cover is kept. Video-only buckets are appended after
            // all image buckets without re-sorting.
            MediaBucket mediaBucket = mediaBucketMap.get(bucket.getId());
            if (mediaBucket != null) {
                mediaBucket.setCount(mediaBucket.getCount() + bucket.getCount());
            } else {
                mediaList.add(bucket);
            }
        });
        return mediaList;
    }

    @Override
    protected List<MediaItem> getMediaItemList(String bucketId) {
        List<MediaItem> mediaItemList = new ArrayList<>();

        // Videos come first, then images. Each part keeps its own order, videos by date modified
        // and images by date added, and the two are not interleaved by date.
        List<MediaItem> videoItemList = getVideoItemList(bucketId, activity);
        List<MediaItem> imageItemList = getImageItemList(bucketId, activity);

        mediaItemList.addAll(videoItemList);
        mediaItemList.addAll(imageItemList);

        return mediaItemList;
    }
}
