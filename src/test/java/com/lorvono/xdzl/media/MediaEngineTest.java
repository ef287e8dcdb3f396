/*
 * Tests the media engine the clip screens use: adding and clipping sources, the editor's preview
 * playing several sources as one timeline, and players that start at their range and poll their
 * position on one thread. It also covers the player chain's remove and move, the video decoder's
 * slicing, and an export that fails. Each video is an empty file registered with RunVideo under a
 * length and a sound flag. Playback advances through run, which steps the main looper and sleeps
 * so the players' polling threads can report times into the shared times list, read back with
 * last.
 */
package com.lorvono.xdzl.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaFormat;

import com.lorvono.xdzl.media.bean.QlMediaEditor;
import com.lorvono.xdzl.media.bean.QlMediaPlayer;
import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.bean.QlTimeRange;
import com.lorvono.xdzl.media.constants.MediaConstants;
import com.lorvono.xdzl.media.decode.VideoDecoder;
import com.lorvono.xdzl.media.encode.AbstractEncoder;
import com.lorvono.xdzl.media.encode.MediaEncoderManager;
import com.lorvono.xdzl.media.exceptions.QlMediaDurationOverException;
import com.lorvono.xdzl.media.exceptions.QlMediaSourceNotExistsException;
import com.lorvono.xdzl.media.listeners.QlMediaEncoderListener;
import com.lorvono.xdzl.media.preview.QlMediaPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The engine's rules the clip screens rest on: sources, lengths and clipping, and the preview's joined timeline. */
@RunWith(RobolectricTestRunner.class)
public class MediaEngineTest {

    /**
     * The players' polling threads add to this list while the test reads it, and a
     * CopyOnWriteArrayList allows both at once.
     */
    private final List<Long> times = new CopyOnWriteArrayList<>();

    /**
     * Advances the main looper in 20 ms steps with a 35 ms real sleep after each, then drains it.
     * For example, run(500) is 25 steps, about 875 ms of wall time.
     */
    private void run(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(35); // the players poll their position every 30 ms
        }
        ShadowLooper.idleMainLooper();
    }

    private long last() {
        return times.get(times.size() - 1);
    }

    /**
     * Creates an empty file under the app's external files dir so the path exists, then registers
     * it with RunVideo for the given length and sound and returns the path RunVideo gives back.
     */
    private static String video(String name, int ms, boolean sound) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        f.createNewFile();
        return RunVideo.register(f.getPath(), ms, sound);
    }

    @Test
    public void sourcesAndTheJoinedTimeline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        QlMediaEditor editor = new QlMediaEditor();
        assertThrows(QlMediaSourceNotExistsException.class, () -> editor.addSource("/sdcard/none.mp4"));
        editor.addSourcesWithPaths(new String[]{video("a.mp4", 3000, true), video("b.mp4", 5000, false)});
        QlMediaSource a = editor.getSources().get(0);
        assertEquals(5_000_000L, editor.getSources().get(1).getDuration()); // silent: the picture's length
        // Taken as start and length, 1 s plus 2.5 s ends at 3.5 s, past the 3 s source, so it is
        // refused; 0 plus 2 s below fits.
        assertThrows(QlMediaDurationOverException.class, () -> a.clip(1_000_000, 2_500_000));
        a.clip(0, 2_000_000); // the first 2 s, as the length choice does
        assertEquals(2000, a.getTimeRange().getDuration()); // ms, as the players poll
        a.clip(0, 0); // 0: the whole clip

        List<Integer> states = new CopyOnWriteArrayList<>();
        QlMediaPreview preview = new QlMediaPreview(app);
        Robolectric.setupActivity(Activity.class).setContentView(preview);
        editor.setPreview(preview);
        editor.setListener((time, duration, percent) -> times.add(time));
        editor.setListener((int status) -> states.add(status));
        editor.preview();
        assertFalse(editor.isPreviewInited()); // until the GL surface is there
        preview.onSurfaceCreated(null, null); // the GL thread's part
        run(500);
        // 3000 ms of a plus 5000 ms of b.
        assertEquals(8000, editor.getDuration()); // ms on the joined timeline
        assertEquals(500, last(), 100);

        editor.seekTo(6000); // 3 s into b, playing on
        run(600);
        // 6000 plus the 600 ms just played.
        assertEquals(6600, last(), 100);
        // 6600 + 1600 = 8200 passes the 8000 ms end, so play stops and the last state reported is
        // PAUSE.
        run(1600); // past the end of b
        assertFalse(editor.isPlaying());
        assertEquals(MediaConstants.PlayerStatus.PAUSE.value(), (int) states.get(states.size() - 1));

        editor.play(); // starts over
        run(300);
        assertEquals(300, last(), 100);
        editor.seekTo(2500);
        // From 2500, 4900 ms of play crosses a's end at 3000 and reaches 7400 in b; this check
        // allows 150 ms either way.
        run(4900); // over a's end into b
        assertTrue(editor.isPlaying());
        assertEquals(7400, last(), 150);
        // 800 ms more reaches 8200, past the end.
        run(800);
        assertFalse(editor.isPlaying());
        editor.release();
    }

    private static QlTimeRange range(String name, int start, int ms) throws Exception {
        return new QlTimeRange(new QlMediaSource(video(name, ms + start, false)), start, ms);
    }

    /** A player as on a device, where a call in the wrong state is an error. */
    private static QlMediaPlayer devicePlayer() {
        QlMediaPlayer player = new QlMediaPlayer(null, 0, null);
        // EMULATE makes Robolectric's player treat a call in the wrong state as a device would,
        // instead of letting it pass.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        return player;
    }

    @Test
    public void playersStartAtTheirRangeAndPollOnce() throws Exception {
        QlMediaPlayer clipped = devicePlayer();
        clipped.setDataSources(new QlTimeRange[]{range("p1.mp4", 1000, 1000)});
        ShadowLooper.idleMainLooper();
        // A 1 s range starting at 1000 ms of a 2 s video; once loaded, the player sits at 1000.
        assertEquals(1000, clipped.getCurrentPosition()); // the clip's start

        String gone = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gone.mp4").getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("gone"));
        // This source's load throws IOException, and setDataSources must still return without
        // throwing.
        devicePlayer().setDataSources(new QlTimeRange[]{new QlTimeRange(new QlMediaSource(gone), 0, 1000)});

        AtomicInteger polls = new AtomicInteger();
        QlMediaPlayer player = new QlMediaPlayer(null, 0, null);
        player.setListener((position, total, percent) -> polls.incrementAndGet());
        player.setDataSources(new QlTimeRange[]{range("p2.mp4", 0, 3000)});
        // Five play/pause rounds, then one play. Over 300 ms a single 30 ms poller gives about 10
        // polls, so at most 12 passes, while a poller left over from each play would give far
        // more.
        for (int i = 0; i < 5; i++) {
            player.play();
            player.pause();
        }
        player.play();
        Thread.sleep(300);
        assertTrue(polls.get() + " polls", polls.get() <= 12); // one thread, every 30 ms
        player.remove();
        clipped.remove();
    }

    @Test
    public void playerChainRemoveAndMove() throws Exception {
        QlMediaPlayer first = new QlMediaPlayer(null, 0, null);
        first.setDataSources(new QlTimeRange[]{range("c1.mp4", 0, 1000), range("c2.mp4", 0, 2000), range("c3.mp4", 0, 4000)});
        // RunVideo.field reads the private next link, giving the players that follow first in the
        // chain.
        QlMediaPlayer second = RunVideo.field(first, "next");
        QlMediaPlayer third = RunVideo.field(second, "next");
        second.remove(); // the last one takes its place
        // first now runs c1 and c3: 1000 + 4000 = 5000.
        assertEquals(5000, first.getDuration(0));
        third.moveTo(0);
        // Moved to the front, third links to first, and the total counted from third stays 4000 +
        // 1000.
        assertSame(first, RunVideo.field(third, "next"));
        assertEquals(5000, third.getDuration(0));
        third.remove();
        first.remove();
    }

    @Test
    public void decoderSlicesAllOfEveryPath() throws Exception {
        VideoDecoder decoder = new VideoDecoder(new String[]{"/sdcard/none.mp4", video("d.mp4", 7000, false)}, null, null);
        // The missing path adds nothing, so only d.mp4's 7000 ms counts, and it gives three
        // slices.
        assertEquals(7000, decoder.getDuration()); // the path without a track has none
        assertEquals(3, decoder.getTimeSliceList().size());
    }

    @Test
    public void exportThatCannotGoOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String out = new File(app.getExternalFilesDir(null), "out.mp4").getPath();
        List<QlMediaSource> sources = Collections.singletonList(new QlMediaSource(video("c.mp4", 3000, false)));
        // Released straight after construction, before start, which must not throw.
        new MediaEncoderManager(sources, out, -1, 3000).release(); // left before the muxer started

        // a video whose sound track can't be decoded (its format names no sample rate)
        File f = new File(app.getExternalFilesDir(null), "d.mp4");
        f.createNewFile();
        MediaFormat v = MediaFormat.createVideoFormat("video/avc", 640, 360);
        v.setLong(MediaFormat.KEY_DURATION, 3_000_000L);
        MediaFormat a = new MediaFormat();
        a.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        a.setLong(MediaFormat.KEY_DURATION, 3_000_000L);
        // The video format has a size and a duration, while the audio format has only a MIME type
        // and a duration; both tracks get 64 bytes of sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getPath()), v, new byte[64]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getPath()), a, new byte[64]);
        MediaEncoderManager manager = new MediaEncoderManager(Collections.singletonList(new QlMediaSource(f.getPath())), out, -1, 3000);
        List<String> events = new CopyOnWriteArrayList<>();
        manager.setListener(new QlMediaEncoderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProcess(String type, int percent) {
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onError(Exception e) {
                events.add("error");
            }
        });
        manager.start();
        List<AbstractEncoder> encoders = RunVideo.field(manager, "encoderList");
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s until the first encoder in encoderList, read by
        // reflection, reports that it is released.
        while (!encoders.get(0).isReleased() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(encoders.get(0).isReleased()); // the picture's encoder ends with the sound's
        // A further 200 ms lets any late onFinish or second onError arrive before the list is
        // checked.
        Thread.sleep(200);
        assertEquals(Collections.singletonList("error"), events); // the failure is reported once, and no export done
    }
}
