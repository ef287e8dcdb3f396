package com.lorvono.xdzl.media;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.lorvono.xdzl.DeviceMediaStore;

import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Video files made for a run, and what the device's media parts report for them: Robolectric decodes no media, so the
 * tracks the extractor lists, the length the player plays and the frames and metadata the retriever gives are
 * registered here for the file.
 */
final class RunVideo {

    /** An MP4 of the given length in the camera folder (newest of the gallery), 640x360, with or without sound. */
    static String make(String name, int ms, boolean sound) throws Exception {
        File f = new File(DeviceMediaStore.cameraFolder(), name);
        Method mp4 = DeviceMediaStore.class.getDeclaredMethod("mp4", File.class, long.class, long.class);
        mp4.setAccessible(true);
        mp4.invoke(null, f, ms, System.currentTimeMillis());
        return register(f.getPath(), ms, sound);
    }

    static String register(String path, int ms, boolean sound) {
        DataSource ds = DataSource.toDataSource(path);
        MediaFormat v = MediaFormat.createVideoFormat("video/avc", 640, 360);
        v.setLong(MediaFormat.KEY_DURATION, ms * 1000L);
        ShadowMediaExtractor.addTrack(ds, v, new byte[64]);
        if (sound) {
            MediaFormat a = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            a.setLong(MediaFormat.KEY_DURATION, ms * 1000L);
            ShadowMediaExtractor.addTrack(ds, a, new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        return path;
    }

    static Bitmap frame(int i) {
        Bitmap b = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.HSVToColor(new float[]{i * 9f, 0.6f, 0.9f}));
        return b;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
