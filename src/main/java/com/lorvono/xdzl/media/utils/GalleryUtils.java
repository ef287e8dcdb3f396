/*
 * Registers a video file with the system media store and builds file paths under a shared base
 * folder on external storage. toGallery checks the path, has getVideoContentValues build the
 * column values from the file and its metadata, inserts them as a new video row, then broadcasts a
 * media-scan intent for the returned URI. getPath builds on getBaseFolder; each creates any
 * missing directories and falls back to a broader location when creation fails.
 */
package com.lorvono.xdzl.media.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lorvono.xdzl.LorvonoApplication;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class GalleryUtils {
    private static final String TAG = GalleryUtils.class.getName();

    /**
     * 保存文件到系统相册
     *
     * @param context context
     * @param path    文件路径
     */
    public static void toGallery(Context context, String path) {
        // A blank path, or a file that does not exist, ends the call with only a warning, so
        // nothing is inserted and no broadcast is sent.
        if (StringUtils.isBlank(path)) {
            Log.w(TAG, "path is null");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Log.w(TAG, "file not exists,path=" + path);
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // One timestamp feeds every date column, so the taken, added and modified values of the
        // new row agree.
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues videoValues = getVideoContentValues(file, currentTimeMillis);
        // The URI returned for the new row is the one the scan broadcast below carries.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * All three date columns come from the caller's single timestamp (taken in milliseconds, added
     * and modified in seconds). The MIME type is always video/mp4, whatever the file's extension.
     */
    private static ContentValues getVideoContentValues(File file, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeMillis / 1000); // seconds, as the column holds
        values.put(MediaStore.Video.Media.DATE_ADDED, timeMillis / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.VideoColumns.SIZE, file.length());

        // Width, height and duration come from the file's own metadata. Each value arrives as a
        // string and is parsed to a number, so each of these keys must be present in the file and
        // hold a numeric value.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        retriever.setDataSource(file.getPath());

        values.put(MediaStore.Video.VideoColumns.WIDTH, Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
        values.put(MediaStore.Video.VideoColumns.HEIGHT, Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        values.put(MediaStore.Video.VideoColumns.DURATION, Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        return values;
    }

    /**
     * 获取存储的基础路径
     *
     * @return /sdcard/lorvono/sanye/
     */
    public static String getBaseFolder() {
        // Both this path and the fallback below end with a separator, so callers such as getPath
        // can append names directly.
        String basePath = Environment.getExternalStorageDirectory() + "/lorvono/sanye/";
        File rootFiles = new File(basePath);
        if (!rootFiles.exists()) {
            // If the folder cannot be created, the app-specific external files directory is used
            // instead. A folder that already exists is returned as it is.
            if (!rootFiles.mkdirs()) {
                return LorvonoApplication.getInstance()
                        .getExternalFilesDir(null).getAbsolutePath() + "/";
            }
        }
        return basePath;
    }

    /**
     * folderName is appended to the base path as is, so it needs a trailing separator:
     * getPath("video/", "a.mp4") gives ".../lorvono/sanye/video/a.mp4".
     */
    public static String getPath(String folderName, String filename) {
        // For example, "video/" becomes the base path plus "video/". If that folder exists or
        // mkdirs succeeds, the result is that path plus filename.
        String path = getBaseFolder() + folderName;
        File file = new File(path);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return path + filename;
            }
        } else {
            return path + filename;
        }
        // Reached only when the subfolder was missing and could not be created, so the file goes
        // straight into the base folder.
        return getBaseFolder() + filename;
    }
}
