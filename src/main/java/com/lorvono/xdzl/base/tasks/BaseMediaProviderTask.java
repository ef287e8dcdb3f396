/*
 * Loads albums (buckets) and their photos or videos from the Android MediaStore for a picker.
 * Subclasses choose which tables to read by implementing the two synchronous queries; the
 * subclasses shown do this through the protected helpers here. The public load methods run a query
 * through ThreadPoolUtils.runInThread and then pass the resulting list to a listener on the
 * activity's UI thread. Bucket queries return one MediaBucket per bucket id with a count and a
 * cover path, and item queries return MediaItem objects typed "image" or "video".
 */
package com.lorvono.xdzl.base.tasks;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lorvono.xdzl.model.MediaBucket;
import com.lorvono.xdzl.model.MediaItem;
import com.lorvono.xdzl.utils.DoubleUtils;
import com.lorvono.xdzl.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 从媒体库加载相册及媒体列表的任务
 */
public abstract class BaseMediaProviderTask {
    /**
     * Used off the main thread for its ContentResolver and on it to post results through
     * runOnUiThread.
     */
    protected Activity activity;
    protected String[] mediaTypes;

    public BaseMediaProviderTask(Activity activity) {
        this.activity = activity;
    }

    public BaseMediaProviderTask(Activity activity, String[] mediaTypes) {
        this.activity = activity;
        this.mediaTypes = mediaTypes;
    }

    /**
     * 同步媒体桶(相册)列表
     */
    protected abstract List<MediaBucket> getMediaBucketList();

    /**
     * 同步媒体项(照片)列表
     *
     * @param bucketId 相簿id
     */
    protected abstract List<MediaItem> getMediaItemList(String bucketId);

    /**
     * 异步加载媒体桶列表
     */
    public void loadMediaBucketList(OnLoadedMediaBucketListListener onLoadedMediaBucketListListener) {
        // The query runs off the main thread, and only its finished list crosses back through
        // runOnUiThread, so the listener may touch views. If getMediaBucketList throws, nothing is
        // posted and the listener is not called.
        ThreadPoolUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                List<MediaBucket> mediaList = getMediaBucketList();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadedMediaBucketListListener.onLoaded(mediaList);
                    }
                });
            }
        });
    }

    /**
     * 异步加载媒体桶内的媒体列表
     *
     * @param bucketId                    媒体桶id
     */
    public void loadMediaList(String bucketId, OnLoadedMediaItemListListener onLoadedMediaItemListListener) {
        // Follows the same two-hop pattern as the bucket load: bucketId goes unchanged to
        // getMediaItemList, and the listener receives whatever list that returns.
        ThreadPoolUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                List<MediaItem> mediaItemList = getMediaItemList(bucketId);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadedMediaItemListListener.onLoaded(mediaItemList);
                    }
                });
            }
        });
    }

    /**
     * Runs one grouped query over uri and turns each row into a MediaBucket, largest count first.
     * countName is the alias given to count(*), and the same name is used to read that column and
     * to sort on it. onlyDcim narrows rows to the path filter below. A null cursor or an empty
     * result gives an empty list, and a non-null cursor is closed in either case.
     */
    protected List<MediaBucket> getBaseMediaBucketList(Activity context, Uri uri, String countName, boolean onlyDcim) {
        String[] mediaThumbProjection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                "count(*) as " + countName,
        };
        String[] mimeFilter = {};
        // Only the external images URI selects the two image MIME types; any other URI, including
        // the video one, is filtered to MP4 alone. The same array serves as the selection
        // arguments, one per placeholder.
        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            mimeFilter = new String[]{"image/png", "image/jpeg"};
        } else {
            mimeFilter = new String[]{"video/mp4"};
        }

        // The provider wraps the selection in parentheses, so the trailing ") " closes its opening
        // one, and the "(bucket_id" added at the end is closed by its closing one. For images this
        // yields WHERE (mime_type=? or mime_type=?) group by (bucket_id), so each bucket becomes
        // one row.
        String selection = getMediaTypeWhere(mimeFilter) + ") ";
        if (onlyDcim) {
            // Keeps only rows whose DATA path starts with the public DCIM directory or matches the
            // second fixed pattern.
            selection = selection + " and (" + MediaStore.Images.ImageColumns.DATA + " like '" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "%' or " + MediaStore.MediaColumns.DATA + " like '%/tencent/micromsg%') ";
        }
        selection = selection + " group by (bucket_id";

        // With countName "count" the sort order is "count desc", so the albums holding the most
        // items come first.
        Cursor cursor = context.getContentResolver().query(uri, mediaThumbProjection, selection, mimeFilter, countName + " desc");

        List<MediaBucket> bucketList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            // In a grouped row, DATA holds the path of one of the bucket's files, and that path
            // becomes the bucket's cover.
            int dataColumn = cursor.getColumnIndexOrThrow(mediaThumbProjection[0]);
            int bucketIdColumn = cursor.getColumnIndexOrThrow(mediaThumbProjection[1]);
            int bucketDisplayNameColumn = cursor.getColumnIndexOrThrow(mediaThumbProjection[2]);
            int countColumn = cursor.getColumnIndexOrThrow(countName);
            do {
                String path = cursor.getString(dataColumn);
                String bucketId = cursor.getString(bucketIdColumn);
                String bucketName = cursor.getString(bucketDisplayNameColumn);
                int count = cursor.getInt(countColumn);

                MediaBucket bucket = new MediaBucket();
                bucket.setId(bucketId);
                bucket.setName(bucketName);
                bucket.setCover(path);
                bucket.setCount(count);

                bucketList.add(bucket);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return bucketList;
    }

    /**
     * Lists a bucket's MP4 videos under the DCIM directory or the second path pattern, newest
     * modified first, and maps each row to a "video" MediaItem carrying id, path, MINI_THUMB_MAGIC
     * as thumb, duration and date added. The MIME type and the bucket id fill the two placeholders
     * in that order.
     */
    protected List<MediaItem> getVideoItemList(String bucketId, Activity context) {
        String[] videoProjection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MINI_THUMB_MAGIC,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.VideoColumns.DATE_ADDED,
        };

        String selection = MediaStore.MediaColumns.MIME_TYPE + "=? and (" + MediaStore.MediaColumns.DATA + " like '" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "%' or " + MediaStore.MediaColumns.DATA + " like '%/tencent/micromsg%') and " + MediaStore.MediaColumns.BUCKET_ID + "=?";
        String[] selectionArgs = new String[]{"video/mp4", bucketId};
        String orderBy = MediaStore.MediaColumns.DATE_MODIFIED + " desc";

        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, selection, selectionArgs, orderBy);

        List<MediaItem> mediaItemList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int thumbColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MINI_THUMB_MAGIC);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
            do {
                String id = cursor.getString(idColumn);
                String data = cursor.getString(dataColumn);
                String thumb = cursor.getString(thumbColumn);
                // getDouble returns a primitive that is then boxed, so the divide branch below is
                // the one taken; MediaStore stores DURATION in milliseconds.
                Double duration = cursor.getDouble(durationColumn);
                Long dateAdded = cursor.getLong(dateAddedColumn);

                // 毫秒转为秒
                duration = duration != null ? DoubleUtils.divide(duration, (double) 1000) : null;

                MediaItem mediaItem = new MediaItem();
                mediaItem.setId(id);
                mediaItem.setPath(data);
                mediaItem.setType("video");
                mediaItem.setThumb(thumb);
                mediaItem.setDuration(duration);
                mediaItem.setDateAdded(dateAdded);

                mediaItemList.add(mediaItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mediaItemList;
    }

    /**
     * Lists a bucket's JPEG and PNG images from the external images table, newest added first,
     * with no path filter. Each row becomes an "image" MediaItem with id, path and date added, and
     * its thumb and duration are left unset.
     */
    protected List<MediaItem> getImageItemList(String bucketId, Activity context) {
        String[] mediaProjection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.Media.DATE_ADDED,
        };

        // Parentheses keep the two MIME alternatives together so that the bucket test applies to
        // both; the arguments fill the three placeholders in order.
        String selection = "(" + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?) and " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png", bucketId};
        String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED + " desc";

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaProjection, selection, selectionArgs, sortOrder);

        List<MediaItem> mediaItemList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            int mediaIdColumn = cursor.getColumnIndexOrThrow(mediaProjection[0]);
            int mediaDataColumn = cursor.getColumnIndexOrThrow(mediaProjection[1]);
            int mediaDateAddedColumn = cursor.getColumnIndexOrThrow(mediaProjection[2]);

            do {
                String id = cursor.getString(mediaIdColumn);
                String data = cursor.getString(mediaDataColumn);
                Long dateAdded = cursor.getLong(mediaDateAddedColumn);
                MediaItem mediaItem = new MediaItem();
                mediaItem.setId(id);
                mediaItem.setPath(data);
                mediaItem.setType("image");
                mediaItem.setDateAdded(dateAdded);

                mediaItemList.add(mediaItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mediaItemList;
    }

    /**
     * Builds one "mime_type=?" per entry joined by " or ", so two types give "mime_type=? or
     * mime_type=?". Only the array's length is read, so the caller must pass the same array as the
     * selection arguments. An empty array yields an empty string.
     */
    protected String getMediaTypeWhere(String[] mimeTypes) {
        List<String> whereList = new ArrayList<>();
        for (String mimeType : mimeTypes) {
            whereList.add("mime_type=?");
        }
        return StringUtils.join(whereList, " or ");
    }

    /**
     * Callbacks that the load methods invoke on the UI thread with the finished list.
     */
    public interface OnLoadedMediaBucketListListener {
        void onLoaded(List<MediaBucket> mediaList);
    }

    public interface OnLoadedMediaItemListListener {
        void onLoaded(List<MediaItem> mediaItemList);
    }

}
