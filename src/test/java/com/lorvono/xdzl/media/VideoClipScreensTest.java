/*
 * Drives the app's video clip, editor and player screens under Robolectric with MP4 files made by
 * RunVideo, from the page call through the media picker to the clip screen and back to the page's
 * callback. No GL thread, codec or platform player runs here, so the tests play those parts
 * themselves: they call the preview renderer's surface methods, fire the view's prepared listener,
 * register the exported file and call the encoder listener's finish. Time moves only through run,
 * which steps the main looper's clock in 20 ms slices while also sleeping, so threads that wait on
 * real time keep up. Private state of screens and editors is read with RunVideo.field, and the
 * page's answers are read from the PageHost kept in host.
 */
package com.lorvono.xdzl.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.album.activity.MediaSelectionActivity;
import com.lorvono.xdzl.media.bean.QlMediaEditor;
import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.media.encode.MediaEncoderManager;
import com.lorvono.xdzl.media.listeners.QlMediaEncoderListener;
import com.lorvono.xdzl.media.preview.QlMediaPreview;
import com.lorvono.xdzl.media.utils.GalleryUtils;
import com.lorvono.xdzl.media.view.VideoClipTimelineView;
import com.lorvono.xdzl.ui.activity.SimpleVideoClipActivity;
import com.lorvono.xdzl.ui.activity.VideoClipActivity;
import com.lorvono.xdzl.ui.activity.VideoEditorActivity;
import com.lorvono.xdzl.ui.activity.VideoProfessionalClipActivity;
import com.lorvono.xdzl.ui.views.QlVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J22-J25: the clip screens, opened the way the app opens them, with a video made for the run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoClipScreensTest {

    private Screens screens;
    /**
     * Set by pickAndOpen or videoEditor; tests that read page callbacks rely on one of those
     * having run first.
     */
    private PageHost host;

    @Before
    public void start() {
        screens = new Screens();
    }

    /** Runs the main looper while the clock moves by ms, giving the polling threads real time too. */
    private void run(int ms) throws InterruptedException {
        // Each step advances the main looper's clock by 20 ms but sleeps 35 ms of wall time, so
        // background polling keeps pace with the looper; run(2500) makes 125 steps, about 4.4 s of
        // sleeping.
        for (int t = 0; t < ms; t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(35);
        }
        // Drains whatever the last step left queued so the caller asserts on settled state.
        screens.idle();
    }

    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Waits up to 5 s for the activity started from the given one and checks its class before
        // building from that same intent, so every extra the app put in reaches the new screen.
        Intent next = screens.nextStarted(from, 5000);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist and are
        // laid out when the controller is returned.
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Page → Ql-Media.openMedia → picker → the newest video picked → the clip screen it starts. */
    private <T extends Activity> ActivityController<T> pickAndOpen(String opts, Class<T> cls) throws Exception {
        host = PageHost.on(screens, PageHost.startLoggedIn(screens));
        host.call("Ql-Media", "openMedia", opts);
        MediaSelectionActivity picker = screens.open(MediaSelectionActivity.class, screens.nextStarted(host.activity(), 5000));
        RecyclerView grid = picker.findViewById(R.id.photo_list);
        // The grid fills its cells asynchronously, so the first cell is polled for; position 0 is
        // the newest item, which is the video RunVideo.make has just written to the camera folder.
        assertTrue(screens.waitFor(() -> grid.getLayoutManager().findViewByPosition(0) != null, 5000));
        ((ViewGroup) grid.getLayoutManager().findViewByPosition(0)).findViewById(R.id.select_box).performClick();
        run(100);
        // Selecting may start the next screen by itself; only when nothing is pending is the
        // next-step button pressed, so one helper serves every option set passed in.
        if (shadowOf(picker).peekNextStartedActivity() == null) {
            picker.findViewById(R.id.next_step).performClick();
        }
        ActivityController<T> c = open(picker, cls);
        // the GL thread's part: Robolectric gives a GLSurfaceView no surface, so its renderer is called here
        QlMediaPreview preview = c.get().findViewById(R.id.video_preview);
        // Surface created comes before surface changed, the order a GL thread calls them in, and
        // 720x900 is the drawing area the preview is given.
        preview.onSurfaceCreated(null, null);
        preview.onSurfaceChanged(null, 720, 900);
        // Gives the editor 100 ms of stepped time to start playback before the test reads any
        // state.
        run(100);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a) {
        // Compares by the resource id the button's drawable was created from, which tells the play
        // icon from the pause icon without comparing pixels.
        return shadowOf(((ImageView) a.findViewById(R.id.playOrPause)).getDrawable()).getCreatedFromResId();
    }

    /** Centres item position of a horizontal picker and lets it come to rest, as a swipe does. */
    private void choose(Activity a, int picker, int position) throws InterruptedException {
        RecyclerView v = a.findViewById(picker);
        // The item is brought into view first because findViewByPosition gives null for an item
        // that is not laid out.
        v.scrollToPosition(position);
        run(60);
        View item = v.getLayoutManager().findViewByPosition(position);
        // Scrolls by the item's centre minus the picker's centre: an item from 300 to 400 px in a
        // 640 px wide picker gives 350 - 320 = 30 px to the right.
        v.smoothScrollBy((item.getLeft() + item.getRight()) / 2 - v.getWidth() / 2, 0);
        // One second leaves time for the smooth scroll to end and for the screen to react to the
        // newly centred item.
        run(1000);
    }

    /** A finger drawn dx pixels to the left over the view, then held still and lifted (no fling). */
    private static void drag(View v, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 50 ms apart each go dx/10 further left, so with dx 300 the finger ends 300
            // px left of centre after 500 ms.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x - dx * i / 10f, y, 0));
        }
        // The lift comes 1.5 s after the last move at the same point, so the strip sees no speed
        // at release and no fling follows.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x - dx, y, 0));
    }

    /** The seconds of the time label ("mm:ss/mm:ss"). */
    private static long shown(Activity a) {
        String t = text(a, R.id.time_show);
        // Minutes are the first two characters and seconds the two after the colon, so
        // "01:05/00:40" gives 65.
        return Long.parseLong(t.substring(0, 2)) * 60 + Long.parseLong(t.substring(3, 5));
    }

    @Test
    @Config(qualifiers = "xhdpi") // 35dp a second is 70 px
    public void videoClip() throws Exception {
        // A silent 40 s video, so the export later needs only a picture encoder.
        RunVideo.make("VID_RUN_clip.mp4", 40_000, false);
        ActivityController<VideoClipActivity> c = pickAndOpen("{type:'video',max:3,isToEdit:true}", VideoClipActivity.class);
        Activity a = c.get();
        // The screen's private editor, whose playing state and sources the test checks directly.
        QlMediaEditor editor = RunVideo.field(a, "editor");
        assertTrue(editor.isPlaying());
        assertEquals(R.mipmap.pause, icon(a));
        assertTrue(Screens.texts(a.findViewById(R.id.timers)).contains("00:40")); // 原视频
        run(2500);
        VideoClipTimelineView timeline = a.findViewById(R.id.timeline_box);
        long at = timeline.getPosition(); // the strip follows playback, and so does the clock
        // After 2.5 s of stepped time playback must be at least 2 s in.
        assertTrue(at >= 2000);
        // The label and the strip may differ by one second because each rounds the position on its
        // own.
        assertEquals(at / 1000, shown(a), 1);

        // Pausing first makes the drag below the only thing that moves the strip.
        a.findViewById(R.id.playOrPause).performClick();
        run(100);
        assertFalse(editor.isPlaying());
        assertEquals(R.mipmap.play, icon(a));
        long from = timeline.getPosition();
        // Adds up every dx the strip reports, which is what it really scrolled and may be less
        // than the 300 px the finger moved once touch slop is taken.
        int[] moved = {0};
        timeline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                moved[0] += dx;
            }
        });
        drag(timeline, 300);
        // Pixels become milliseconds at 70 px a second: 280 px scrolled gives 4000 ms on top of
        // from.
        long to = from + moved[0] * 1000L / 70; // 35dp a second
        assertEquals(to, timeline.getPosition(), 15);
        // One 40 ms slice of the looper, without the sleeps of run, lets the time label catch up
        // with the strip before playback can move it on.
        ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        assertEquals(to / 1000, shown(a), 1);
        run(1000); // let go: plays on from where the strip was left
        assertTrue(editor.isPlaying());
        assertTrue(timeline.getPosition() > to);

        // Style position 1 must set the editor's private filter to black and white.
        choose(a, R.id.styles, 1);
        assertEquals(ImageFilterEnum.BlackAndWhite, RunVideo.field(editor, "imageFilter"));
        choose(a, R.id.timers, 1);
        // Timer position 1 cuts the source; getDuration is in microseconds, so 30 s is 30_000_000.
        assertEquals(30_000_000L, editor.getSources().get(0).getDuration()); // 30s
        screens.show(a);

        a.findViewById(R.id.save).performClick();
        run(300);
        // The save button's label and the progress view must switch to their exporting state while
        // the export runs.
        assertEquals("正在导出...", text(a, R.id.save_btn_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress).getVisibility());
        String out = editor.getExportPath();
        // The export path must be a numbered mp4 under the clip folder, and the file must exist
        // once the export has begun.
        assertTrue(out.matches(".*/lorvono/sanye/video/clip/\\d+\\.mp4") && new File(out).exists());
        // The encoder manager is reached through the editor's private export object.
        MediaEncoderManager manager = RunVideo.field(RunVideo.field(editor, "export"), "manager");
        List<Object> encoders = RunVideo.field(manager, "encoderList");
        assertEquals(1, encoders.size()); // no sound: nothing to wait for but the picture
        // clipDuration is in milliseconds, so the 30 s timer chosen above gives 30_000.
        assertEquals(30_000L, (long) RunVideo.field(encoders.get(0), "clipDuration"));
        assertTrue(manager.isMuxStarted());
        // the codecs' end: a device's encoder ends the stream from its input surface, which Robolectric lacks
        RunVideo.register(out, 30_000, false);
        ((QlMediaEncoderListener) RunVideo.field(manager, "encoderListener")).onFinish();
        // The page gets one callback, a JSON array whose first object describes the exported
        // video.
        JSONObject back = JSON.parseArray(host.awaitCallbacks(1, 3000).get(0)).getJSONObject(0);
        assertEquals("video", back.getString("type"));
        assertEquals(out, back.getString("url"));
        assertTrue(a.isFinishing());
        // Tears the screen down so its editor and players end before the next test starts.
        c.pause().stop().destroy();
    }

    @Test
    public void simpleVideoClip() throws Exception {
        // 8 s with sound, so RunVideo registers both a video and an audio track.
        String video = RunVideo.make("VID_RUN_simple.mp4", 8_000, true);
        ActivityController<SimpleVideoClipActivity> c = pickAndOpen("{type:'video',max:1,isToEdit:true}", SimpleVideoClipActivity.class);
        Activity a = c.get();
        QlMediaEditor editor = RunVideo.field(a, "editor");
        run(1200);
        // After 1.2 s of stepped time the label shows second one of eight.
        assertEquals("00:01/00:08", text(a, R.id.time_show));
        a.findViewById(R.id.playOrPause).performClick();
        run(100);
        assertFalse(editor.isPlaying());
        // A second tap on the same button resumes, so the button toggles between the two states.
        a.findViewById(R.id.playOrPause).performClick();
        run(100);
        assertTrue(editor.isPlaying());
        choose(a, R.id.styles, 2);
        assertEquals(ImageFilterEnum.Nostalgia, RunVideo.field(editor, "imageFilter"));
        // Position 0 sets the filter back to none, which is what lets save return the picked file
        // unchanged.
        choose(a, R.id.styles, 0);
        assertEquals(ImageFilterEnum.NONE, RunVideo.field(editor, "imageFilter"));
        screens.show(a);

        a.findViewById(R.id.save).performClick(); // no filter: the picked video goes back as it is
        JSONObject back = JSON.parseArray(host.awaitCallbacks(1, 3000).get(0)).getJSONObject(0);
        assertEquals(video, back.getString("url"));
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void videoEditor() throws Exception {
        String video = RunVideo.make("VID_RUN_edit.mp4", 8_000, true);
        for (int i = 0; i < 40; i += 2) { // the retriever has a sync frame at every second step only
            // Timestamps are 200 * (i + 1) ms for even i only: 200, 600 and so on up to 7800 ms,
            // twenty frames over the 8 s video, each a different hue.
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(video), 200 * (i + 1) * 1000L, RunVideo.frame(i));
        }
        host = PageHost.on(screens, PageHost.startLoggedIn(screens));
        for (int round = 0; round < 2; round++) { // a second opening of the same video gets its strip again
            // The path goes to the page call as a JSON string.
            host.call("Ql-Media", "toEditVideo", JSON.toJSONString(video));
            ActivityController<VideoEditorActivity> c = open(host.activity(), VideoEditorActivity.class);
            VideoView view = c.get().findViewById(R.id.videoView);
            assertEquals(video, shadowOf(view).getVideoPath());
            assertTrue(view.isPlaying());
            shadowOf(view).setDuration(8000); // the platform player's part: prepared
            shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
            LinearLayout strip = c.get().findViewById(R.id.imageBox);
            // Thumbnails are added off the main thread, so the count is polled; twenty matches the
            // frames registered above.
            assertTrue(screens.waitFor(() -> strip.getChildCount() == 20, 5000));
            screens.show(c.get());
            // The video started on opening, so one tap on the play button stops it.
            c.get().findViewById(R.id.play).performClick();
            assertFalse(view.isPlaying());
            c.pause().stop().destroy();
        }
    }

    @Test
    public void professionalClip() throws Exception {
        RunVideo.make("VID_RUN_pro.mp4", 8_000, false);
        ActivityController<VideoClipActivity> clip = pickAndOpen("{type:'video',max:3,isToEdit:true}", VideoClipActivity.class);
        clip.get().findViewById(R.id.video_editor).performClick(); // 专业剪辑
        Activity a = open(clip.get(), VideoProfessionalClipActivity.class).get();
        // Each row holds the button to tap, the list position to pick, the label expected
        // afterwards and the id of the view showing it, the ids kept as strings so both rows fit
        // one array.
        String[][] picks = {{"" + R.id.select_style, "2", "质感", "" + R.id.selected_style_tag},
                {"" + R.id.select_time, "3", "6s/60s", "" + R.id.selected_time_tag}};
        for (String[] p : picks) {
            a.findViewById(Integer.parseInt(p[0])).performClick();
            // The latest popup the application has seen is the one this tap opened.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            screens.show(a);
            ListView list = popup.getContentView().findViewById(R.id.list);
            // Picking by position runs the list's item listener, which must close the popup and
            // write the choice to the tag view.
            list.performItemClick(null, Integer.parseInt(p[1]), 0);
            assertFalse(popup.isShowing());
            assertEquals(p[2], text(a, Integer.parseInt(p[3])));
            screens.idle();
        }
        clip.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "xhdpi") // 35dp a second is 70 px; the strip starts at the centre, 320 px
    public void timelineOfClipsOfDifferentLengths() throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        // The timeline is built on a plain activity, outside any app screen, so only its own
        // behaviour is checked.
        VideoClipTimelineView timeline = new VideoClipTimelineView(a);
        a.setContentView(timeline);
        timeline.loadItems(Arrays.asList(new QlMediaSource(RunVideo.make("VID_RUN_short.mp4", 2_500, false)),
                new QlMediaSource(RunVideo.make("VID_RUN_long.mp4", 8_000, false))));
        screens.idle();
        // 2.5 s at 70 px a second gives 175 px for the first clip's item.
        assertEquals(175, timeline.getLayoutManager().findViewByPosition(0).getWidth()); // 2.5 s
        // 630 px at 70 px a second is 9 s along the joined clips.
        timeline.scrollBy(630, 0); // 9 s: 6.5 s into the second clip, the first one out of sight
        screens.idle();
        // The 15 ms tolerance covers rounding between pixels and milliseconds.
        assertEquals(9000, timeline.getPosition(), 15);
        // Loading a single 3 s source replaces the list while the strip is still scrolled.
        timeline.loadItems(Collections.singletonList(new QlMediaSource(RunVideo.make("VID_RUN_more.mp4", 3_000, false))));
        screens.idle(); // the shown holders are bound again: each keeps one strip
        ViewGroup item = (ViewGroup) timeline.getLayoutManager().findViewByPosition(1);
        // The holder at position 1 must hold exactly one strip after being bound again.
        assertEquals(1, ((ViewGroup) item.findViewById(R.id.timeline_item)).getChildCount());
        timeline.dispose();
    }

    @Test
    public void videoEditorControls() throws Exception {
        String video = RunVideo.make("VID_RUN_controls.mp4", 30_000, false);
        // Frames every 750 ms from 750 to 30000 ms: forty over the 30 s video.
        for (int i = 0; i < 40; i++) {
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(video), 750 * (i + 1) * 1000L, RunVideo.frame(i));
        }
        // The editor is opened directly with the url extra, skipping the page and picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class).putExtra("url", video);
        ActivityController<VideoEditorActivity> c = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
        VideoView view = c.get().findViewById(R.id.videoView);
        shadowOf(view).setDuration(30_000);
        view.seekTo(6000);
        c.get().findViewById(R.id.back).performClick(); // 5 s back, playing on
        // 6000 - 5000 = 1000 ms.
        assertEquals(1000, view.getCurrentPosition());
        assertTrue(view.isPlaying());
        screens.idle(); // the buttons take one tap at a time
        c.get().findViewById(R.id.forward).performClick(); // 15 s on
        // 1000 + 15000 = 16000 ms.
        assertEquals(16_000, view.getCurrentPosition());
        assertTrue(view.isPlaying());

        LinearLayout strip = c.get().findViewById(R.id.imageBox);
        for (int round = 1; round <= 2; round++) { // prepared again, as after the surface comes back: the frames again
            shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
            // Each prepared call adds forty more frames, so the strip holds 40 after the first
            // round and 80 after the second.
            int n = 40 * round;
            assertTrue(screens.waitFor(() -> strip.getChildCount() == n, 5000));
        }
        c.pause().stop().destroy();
    }

    @Test
    public void qlVideoPlayerStates() throws Exception {
        String video = RunVideo.make("VID_RUN_player.mp4", 5_000, false);
        Activity a = Robolectric.setupActivity(Activity.class);
        QlVideoPlayer player = new QlVideoPlayer(a);
        a.setContentView(player);
        // The listener starts the player once it is prepared, as a screen using this view would.
        player.setListener(new QlVideoPlayer.VideoPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });
        player.setPath(""); // no video yet
        // The first player is made strict so that any call the next setPath makes in a state it
        // doesn't allow fails the test.
        strict(player);
        player.setPath(video); // the idle player is let go
        // setPath puts a new player in the field, so it is read and made strict again.
        MediaPlayer mp = strict(player);
        screens.idle();
        // After idling, preparation has finished and the listener has started playback.
        assertTrue(mp.isPlaying());
        // Resizing the surface must leave playback running.
        shadowOf(player).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 720, 405); // resized
        assertTrue(mp.isPlaying());
        player.release();
    }

    /** The view's player, failing as a device's does on a call its state doesn't allow. */
    private static MediaPlayer strict(QlVideoPlayer player) throws Exception {
        MediaPlayer mp = RunVideo.field(player, "mediaPlayer");
        // ASSERT makes a call in a state that doesn't allow it throw instead of being logged.
        shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        return mp;
    }

    @Test
    public void exportedVideoInTheGallery() throws Exception {
        String video = RunVideo.make("VID_RUN_export.mp4", 4_000, false);
        // In seconds, taken before the call so the row's times can be compared to it within 5 s.
        long now = System.currentTimeMillis() / 1000;
        GalleryUtils.toGallery(RuntimeEnvironment.getApplication(), video);
        // The row is found by the file's path in the data column.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED},
                MediaStore.Video.Media.DATA + "=?", new String[]{video}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(now, c.getLong(0), 5); // seconds
            assertEquals(now, c.getLong(1), 5);
        }
    }
}
