package com.lorvono.xdzl.utils;

import android.graphics.Bitmap;

import com.lorvono.xdzl.media.utils.GalleryUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * File helpers of the media picker and sharing: temp copies of picked files and thumbnails, and
 * the WeChat thumbnail compression.
 */
public class FileUtils {

    private static final String TEMP_FOLDER = "temp/";
    /**
     * WeChat rejects thumbData above 32 KB.
     */
    private static final int IMAGE_SIZE = 32768;

    /**
     * JPEG bytes of the image, stepping the quality down (100, 90 ... 10, 9 ... 1) until they fit
     * IMAGE_SIZE; at quality 1 the result is returned even if still larger.
     */
    public static byte[] compress(Bitmap image) {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.size() > IMAGE_SIZE && options > 1) {
            options -= options <= 10 ? 1 : 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Copies the file into the app's temp folder and returns the copy's absolute path. The copy's
     * name is derived from the source path, so a copy made earlier (the picker caches one in the
     * background when an image is ticked) is reused. Returns null when the file can't be copied.
     */
    public static String saveFile2TempPath(String path) {
        String name = UUID.nameUUIDFromBytes(path.getBytes(StandardCharsets.UTF_8)).toString();
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/')) {
            name += path.substring(dot);
        }
        File target = new File(GalleryUtils.getPath(TEMP_FOLDER, name));
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        try (InputStream in = new FileInputStream(path)) {
            return write(target, out -> {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a JPEG in the app's temp folder and returns its absolute path; null
     * when there is no bitmap (ThumbnailUtils gives none for an unreadable video) or it can't be
     * written.
     */
    public static String saveBitmap2TempPath(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File target = new File(GalleryUtils.getPath(TEMP_FOLDER, UUID.randomUUID() + ".jpg"));
        try {
            return write(target, out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private interface Writer {
        void write(OutputStream out) throws IOException;
    }

    /**
     * Writes a part file beside the target and renames it, so a reader (or a second copy running
     * on another thread) never sees a half-written file.
     */
    private static String write(File target, Writer writer) throws IOException {
        File part = File.createTempFile(target.getName(), ".part", target.getParentFile());
        try (OutputStream out = new FileOutputStream(part)) {
            writer.write(out);
        }
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("cannot rename " + part + " to " + target);
        }
        return target.getAbsolutePath();
    }
}
