/*
 * Emulates the device's media store with an in-memory SQLite table named files, plus the views
 * images and video over it, held by the one live provider instance. Reads always rescan the
 * external storage first: walk() finds media files by extension, and describe() fills the columns
 * derived from each file, so files written straight to disk show up like scanned ones. Insert,
 * update, openFile and delete address rows through the URI, mostly by the id in its last segment.
 * install() must run first, because it points the storage directories at one temp folder before
 * sampleGallery() writes photos and track-less MP4s there.
 */
package com.lorvono.xdzl;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the run's device setup: stands in for the device's media store (Android's MediaProvider and its media
 * scanner), which Robolectric does not have. Registered for the "media" authority, it keeps the media files of the
 * external storage in a SQLite table, rescanning the files before each query as the scanner would, and answers the
 * app's queries as written through SQLiteQueryBuilder, which wraps the selection as "WHERE (...)" like the platform.
 * Inserts (MediaStore.Images.Media.insertImage, GalleryUtils.toGallery) add rows and files. sampleGallery() gives the
 * emulated device a few photos and videos.
 */
public class DeviceMediaStore extends ContentProvider {

    /**
     * media_type values written into each row; the images and video views filter on them.
     */
    private static final int IMAGE = 1;
    private static final int VIDEO = 3;
    /**
     * Whitelist of keys copied from a caller's ContentValues in insert and update; any other key
     * is dropped.
     */
    private static final String[] COLUMNS = {"_data", "_display_name", "title", "mime_type", "media_type", "bucket_id",
            "bucket_display_name", "_size", "date_added", "date_modified", "datetaken", "duration", "mini_thumb_magic",
            "width", "height", "description"};

    /**
     * The last created provider, so that the next onCreate can close its database.
     */
    private static DeviceMediaStore current;
    private SQLiteDatabase db;

    /**
     * Registers the media store for the "media" authority and puts the sample gallery on the external storage. The
     * public folders (DCIM, Pictures, ...) are put under the external storage root, as on a device (Robolectric keeps
     * them apart).
     */
    public static void install() {
        Path sdcard = RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        // The gallery is written after registration, so no row exists for it yet; the first
        // query's scan() adds the rows.
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        sampleGallery();
    }

    @Override
    public boolean onCreate() {
        if (current != null) {
            current.db.close(); // the store of an earlier run in this JVM
        }
        current = this;
        // The database lives in memory and is gone with this provider, while the files stay in the
        // temp folder; scan() rebuilds their rows.
        db = SQLiteDatabase.create(null);
        // _data is UNIQUE, so an insert for a path already stored replaces that row, with a new
        // _id, instead of adding a second one.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, media_type INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                + " _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, duration INTEGER,"
                + " mini_thumb_magic INTEGER, width INTEGER, height INTEGER, description TEXT)");
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type=" + IMAGE);
        db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type=" + VIDEO);
        return true;
    }

    /** "images" or "video" for content://media/external/{images|video}/media[/id]. */
    private static String table(Uri uri) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        if (kind.equals("images") || kind.equals("video")) {
            return kind;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table(uri));
        if (uri.getPathSegments().size() > 3) {
            // Only a URI with an id segment gets this; SQLiteQueryBuilder ANDs it with the
            // caller's selection.
            qb.appendWhere("_id=" + ContentUris.parseId(uri));
        }
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // table() only returns images or video, so every other kind has already thrown.
        int type = table(uri).equals("images") ? IMAGE : VIDEO;
        ContentValues row = new ContentValues();
        for (String c : COLUMNS) {
            if (values.containsKey(c)) {
                // Values are stored as text; the INTEGER affinity of the numeric columns turns
                // numeric text back into numbers.
                row.put(c, values.getAsString(c));
            }
        }
        File file;
        if (values.containsKey("_data")) {
            // A caller-given path is neither created nor checked; describe() then reads a length
            // and time of 0 if the file is missing.
            file = new File(values.getAsString("_data"));
        } else {
            // like MediaProvider: a new file in Pictures/ or Movies/ named after the display name
            String name = values.getAsString("_display_name");
            // Name comes from the display name, then the title, then IMG_ plus the current
            // milliseconds.
            name = name != null ? name : values.getAsString("title") != null ? values.getAsString("title") : "IMG_" + System.currentTimeMillis();
            // E.g. a video titled "clip" becomes clip.mp4, while "a.b" is kept as it is, even
            // without a media extension.
            if (!name.contains(".")) {
                name += type == IMAGE ? ".jpg" : ".mp4";
            }
            file = new File(Environment.getExternalStoragePublicDirectory(type == IMAGE ? Environment.DIRECTORY_PICTURES
                    : Environment.DIRECTORY_MOVIES), name);
            try {
                file.getParentFile().mkdirs();
                // If the file already exists it is left as it is; the path conflict then replaces
                // its old row.
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        // Overwrites _data, media_type, bucket, size and date_modified, but keeps a caller's
        // date_added and duration.
        describe(row, file, type);
        long id = db.insertWithOnConflict("files", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict gives -1 on failure, reported here as a null URI.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.rawQuery("SELECT _data FROM files WHERE _id=?", new String[]{String.valueOf(ContentUris.parseId(uri))})) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // The mode string ("r", "w", "rw", ...) is turned into the open flags; the row's _data
            // path is opened as it is.
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues();
        for (String c : COLUMNS) {
            // _data is never updated, so a row keeps its path; the selection arguments are ignored
            // and only the URI's id counts.
            if (values.containsKey(c) && !c.equals("_data")) {
                row.put(c, values.getAsString(c));
            }
        }
        // SQLiteDatabase.update rejects empty values, so an update with no known columns is
        // reported as one row changed without touching the table.
        return row.size() == 0 ? 1 : db.update("files", row, "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] id = {String.valueOf(ContentUris.parseId(uri))};
        try (Cursor c = db.rawQuery("SELECT _data FROM files WHERE _id=?", id)) {
            if (c.moveToFirst()) {
                // The file goes before its row; with no row for the id nothing is deleted and 0 is
                // returned.
                new File(c.getString(0)).delete();
            }
        }
        return db.delete("files", "_id=?", id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The media scanner's part: rows for new or changed media files, none for files that are gone. */
    private void scan() {
        // Path to the date_modified in seconds of every stored row, for telling new and changed
        // files apart.
        Map<String, Long> known = new HashMap<>();
        try (Cursor c = db.rawQuery("SELECT _data, date_modified FROM files", null)) {
            while (c.moveToNext()) {
                known.put(c.getString(0), c.getLong(1));
            }
        }
        Set<String> seen = new HashSet<>();
        walk(Environment.getExternalStorageDirectory(), known, seen);
        for (String path : known.keySet()) {
            // A path outside the scanned tree (an insert with its own _data) keeps its row as long
            // as its file exists.
            if (!seen.contains(path) && !new File(path).exists()) {
                db.delete("files", "_data=?", new String[]{path});
            }
        }
    }

    private void walk(File dir, Map<String, Long> known, Set<String> seen) {
        File[] files = dir.listFiles();
        // listFiles() is null for an unreadable folder; a .nomedia file hides its folder and every
        // folder below it.
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File f : files) {
            // Hidden files and folders are skipped, as are files whose extension mimeOf() does not
            // know.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                walk(f, known, seen);
                continue;
            }
            String mime = mimeOf(f.getName());
            if (mime == null) {
                continue;
            }
            String path = f.getAbsolutePath();
            seen.add(path);
            Long modified = known.get(path);
            // Compared in whole seconds as stored: a lastModified of 1700000000999 ms matches a
            // stored 1700000000.
            if (modified == null || modified != f.lastModified() / 1000) {
                ContentValues row = new ContentValues();
                row.put("mime_type", mime);
                row.put("_display_name", f.getName());
                // Only the last extension is cut: "a.b.mp4" gets the title "a.b".
                row.put("title", f.getName().replaceFirst("\\.[^.]*$", ""));
                // Any known MIME type that is not image/ counts as video.
                describe(row, f, mime.startsWith("image/") ? IMAGE : VIDEO);
                if (modified == null) {
                    db.insert("files", null, row);
                } else {
                    // A changed file keeps its _id, but its date_added is set again from the
                    // file's time.
                    db.update("files", row, "_data=?", new String[]{path});
                }
            }
        }
    }

    /** Columns the platform derives from the file itself: path, bucket, size, dates and a video's duration. */
    private static void describe(ContentValues row, File f, int type) {
        // getAbsoluteFile() first, so a relative path still has a parent folder.
        File parent = f.getAbsoluteFile().getParentFile();
        row.put("_data", f.getAbsolutePath());
        row.put("media_type", type);
        // MediaProvider's bucket id: the hash of the lower-cased folder path
        row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        row.put("_size", f.length());
        row.put("date_modified", f.lastModified() / 1000);
        if (!row.containsKey("date_added")) {
            row.put("date_added", f.lastModified() / 1000);
        }
        // A caller-given duration is kept; otherwise it is read from the file's movie header.
        if (type == VIDEO && !row.containsKey("duration")) {
            row.put("duration", mp4DurationMs(f));
        }
    }

    private static String mimeOf(String name) {
        // Without a dot lastIndexOf gives -1 and the whole name is used, so "README" maps to
        // nothing; "A.JPG" maps to image/jpeg.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            default:
                return null;
        }
    }

    /** Duration in ms from the movie header box (moov/mvhd) of an MP4 file; 0 when there is none. */
    static long mp4DurationMs(File f) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            long pos = 0;
            long end = in.length();
            while (pos + 8 <= end) {
                in.seek(pos);
                // The box size is an unsigned 32-bit field, followed by the four-character type.
                long size = in.readInt() & 0xffffffffL;
                String type = boxType(in.readInt());
                long header = 8;
                // Size 1 means a 64-bit size after the type, making the header 16 bytes; size 0
                // means the box runs to the end of its parent.
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (type.equals("moov")) {
                    // Descend into moov by narrowing the end to that box and stepping past its
                    // header onto its first child.
                    end = pos + size;
                    pos += header;
                    continue;
                }
                if (type.equals("mvhd")) {
                    int version = in.readByte();
                    // Skips the 3 flag bytes and the creation and modification times, 4 bytes each
                    // in version 0 and 8 in version 1.
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    // For the sample clip the timescale is 1000 and the duration 12500, so 12500 *
                    // 1000 / 1000 = 12500 ms.
                    return timescale == 0 ? 0 : duration * 1000 / timescale;
                }
                // A size smaller than its header would never move pos forward, so the walk stops
                // there.
                if (size < header) {
                    return 0;
                }
                pos += size;
            }
        } catch (IOException e) {
            // not a readable MP4
        }
        return 0;
    }

    private static String boxType(int v) {
        // The four bytes of the int, high byte first, as characters, e.g. the type field "moov".
        return new String(new char[]{(char) (v >>> 24), (char) (v >>> 16 & 0xff), (char) (v >>> 8 & 0xff), (char) (v & 0xff)});
    }

    // ---- the sample gallery of the emulated device

    /** Folder of the camera's photos and videos (DCIM/Camera). */
    public static File cameraFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /** Folder of the screenshots (Pictures/Screenshots). */
    public static File screenshotsFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
    }

    /**
     * Puts a small gallery on the external storage unless it is there: DCIM/Camera with three JPEG photos and a
     * 12.5 s MP4, Pictures/Screenshots with two PNG screenshots, and a 5 s WeChat video (tencent/MicroMsg/WeiXin).
     */
    public static void sampleGallery() {
        File camera = cameraFolder();
        // The camera folder is the marker: once it exists nothing is written again, even if other
        // sample files are gone.
        if (camera.exists()) {
            return;
        }
        // Times start an hour back, one minute apart: photos at t, t+1 and t+2 min, screenshots at
        // t+5 and t+6, videos at t+10 and t+11, so date sorts are fixed.
        long t = System.currentTimeMillis() - 3600_000;
        int[] colors = {Color.rgb(70, 130, 180), Color.rgb(205, 92, 92), Color.rgb(60, 179, 113)};
        for (int i = 0; i < 3; i++) {
            picture(new File(camera, "IMG_2024060" + (i + 1) + "_120000.jpg"), 640, 480, colors[i], "photo " + (i + 1), t + i * 60_000);
        }
        for (int i = 0; i < 2; i++) {
            // Two yellows whose blue part is 80 and 140.
            picture(new File(screenshotsFolder(), "Screenshot_0" + (i + 1) + ".png"), 360, 640, Color.rgb(240, 200, 80 + i * 60),
                    "screenshot " + (i + 1), t + (5 + i) * 60_000);
        }
        mp4(new File(camera, "VID_20240604_120000.mp4"), 12_500, t + 10 * 60_000);
        // mp4() creates the missing tencent/MicroMsg/WeiXin folders under the storage root.
        mp4(new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/WeiXin/wx_camera_1.mp4"), 5_000, t + 11 * 60_000);
    }

    private static void picture(File f, int w, int h, int color, String text, long time) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 10f);
        // A white circle a quarter of the smaller side in radius, then black text a tenth of the
        // height high near the bottom.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 4f, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(text, w / 10f, h - h / 10f, paint);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(f.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The scan reads date_modified and date_added from this time instead of the time of
        // writing.
        f.setLastModified(time);
    }

    /** An MP4 container (ftyp + moov with its movie header) of the given duration; it has no tracks. */
    private static void mp4(File f, long durationMs, long time) {
        f.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            // ftyp is 24 bytes: size, type, major brand, minor version and two compatible brands
            // of 4 bytes each.
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isommp41");
            // The moov box is its own 8-byte header plus the 108-byte mvhd.
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            // 108 = 8 header + 4 version/flags + 8 times + 4 timescale + 4 duration + 4 rate + 2
            // volume + 10 reserved + 36 matrix + 24 reserved + 4 next track id.
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version 0, flags
            out.writeInt(0); // creation time
            out.writeInt(0); // modification time
            out.writeInt(1000); // timescale
            // With a timescale of 1000 this field is the duration in ms, and mp4DurationMs() reads
            // it back unchanged.
            out.writeInt((int) durationMs);
            out.writeInt(0x00010000); // rate 1.0
            out.writeShort(0x0100); // volume 1.0
            out.write(new byte[10]);
            // The identity matrix in fixed point: 16.16 for the first eight entries, 2.30 for the
            // last.
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) {
                out.writeInt(m);
            }
            out.write(new byte[24]);
            out.writeInt(1); // next track id
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set after the stream is closed, so writing cannot move the time again.
        f.setLastModified(time);
    }
}
