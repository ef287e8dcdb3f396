/*
 * Tests the media picker that a page opens through the Ql-Media module, on the sample gallery
 * installed by Screens. Each test logs in, calls a method through the page host, opens the
 * activity the call starts, and drives its grid, bucket list, camera tab and preview strip with
 * clicks. The picker answers with one page callback holding a JSON array of media objects; the
 * tests check each object's type, url, size or duration. frames() moves the main looper's clock
 * between steps, because layout, posted work and results from a pool thread arrive only as it
 * moves.
 */
package com.lorvono.xdzl.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.album.activity.MediaSelectionActivity;
import com.lorvono.xdzl.broadcast.QlParamsBroadcast;
import com.lorvono.xdzl.media.bean.QlMediaObject;
import com.lorvono.xdzl.media.utils.GalleryUtils;
import com.lorvono.xdzl.ui.activity.SimpleVideoClipActivity;
import com.lorvono.xdzl.ui.fragments.CameraFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Ql-Media openMedia / openVideoMaker through the page host, on the device's sample gallery (DeviceMediaStore). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MediaPickerTest {

    private Screens screens;
    private PageHost host;

    @Before
    public void start() {
        screens = new Screens();
        // Each test talks to the page only through this host, which is bound to the screen that
        // the logged-in start leads to.
        host = PageHost.on(screens, PageHost.startLoggedIn(screens));
    }

    /**
     * Makes the call, waits up to 5 s for the activity it starts, opens it and runs its first
     * frames, so the grid is filled on return.
     */
    private MediaSelectionActivity open(String method, String args) {
        host.call("Ql-Media", method, args);
        Intent next = screens.nextStarted(host.activity(), 5000);
        MediaSelectionActivity a = screens.open(MediaSelectionActivity.class, next);
        frames();
        return a;
    }

    /** Runs the main looper with its clock moving (layout, posted work, the pool thread's answers). */
    private void frames() {
        // Each round advances the looper clock 20 ms. waitFor then runs idle and sleeps 30 ms
        // before its 20 ms are up, so 15 rounds give about 300 ms of looper time and at least 450
        // ms of real time.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            screens.waitFor(() -> false, 20);
        }
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.photo_list);
    }

    /**
     * findViewByPosition only finds cells that are laid out, so index must be visible; the click
     * goes to the cell's select box, not to the cell itself.
     */
    private void pick(Activity a, int index) {
        ((ViewGroup) grid(a).getLayoutManager().findViewByPosition(index)).findViewById(R.id.select_box).performClick();
        frames();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        frames();
    }

    /**
     * Reads the earliest callback only, so in a test that opens two pickers the first must have
     * sent nothing.
     */
    private JSONArray answer() {
        return JSON.parseArray(host.awaitCallbacks(1, 5000).get(0));
    }

    @Test
    public void imagesOfTheGalleryPickTwoAndNext() throws Exception {
        // For images the Camera bucket holds three photos; picking cells 0 and 2 makes the count
        // read (2).
        MediaSelectionActivity a = open("openMedia", "{type:'image',max:3}");
        assertEquals("Camera", ((TextView) a.findViewById(R.id.tv_bucket_name)).getText().toString());
        assertEquals(3, grid(a).getAdapter().getItemCount());
        pick(a, 0);
        pick(a, 2);
        screens.show(a);
        assertEquals("(2)", ((TextView) a.findViewById(R.id.preview_count)).getText().toString());
        click(a, R.id.next_step);
        JSONArray got = answer();
        assertEquals(2, got.size());
        for (JSONObject o : got.toJavaList(JSONObject.class)) {
            assertEquals("image", o.getString("type"));
            assertTrue(new File(o.getString("url").substring("file://".length())).length() == o.getLongValue("size"));
        }
        // Next step finishes the picker once it has answered.
        assertTrue(a.isFinishing());
    }

    @Test
    public void videosPickOneAndNext() {
        MediaSelectionActivity a = open("openMedia", "{type:'video'}");
        assertEquals(1, grid(a).getAdapter().getItemCount());
        pick(a, 0);
        click(a, R.id.next_step);
        JSONObject video = answer().getJSONObject(0);
        assertEquals("video", video.getString("type"));
        assertTrue(video.getString("url").endsWith(".mp4"));
        // The one sample video is accepted with either of the two durations.
        assertTrue(video.getDoubleValue("duration") == 12.5 || video.getDoubleValue("duration") == 5.0);
    }

    @Test
    public void allWithBucketChooserPicksAcrossFolders() {
        MediaSelectionActivity a = open("openMedia", "{}");
        assertEquals(4, grid(a).getAdapter().getItemCount()); // Camera: the video first, then 3 photos
        pick(a, 0);
        // The bucket chooser opens in its own window, so its list is looked up among all window
        // root views rather than under the activity.
        click(a, R.id.bucket_select_btn);
        RecyclerView buckets = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Keeps the first match, so later roots cannot overwrite it.
            buckets = buckets != null ? buckets : root.findViewById(R.id.list_bucket);
        }
        assertNotNull(buckets);
        assertEquals(3, buckets.getAdapter().getItemCount());
        buckets.getLayoutManager().findViewByPosition(1).performClick(); // Screenshots
        frames();
        assertEquals("Screenshots", ((TextView) a.findViewById(R.id.tv_bucket_name)).getText().toString());
        // A pick survives a bucket switch: the answer holds the Camera video, picked first, and
        // then the Screenshots photo.
        assertEquals(2, grid(a).getAdapter().getItemCount());
        pick(a, 0);
        click(a, R.id.next_step);
        JSONArray got = answer();
        assertEquals("video", got.getJSONObject(0).getString("type"));
        assertEquals("image", got.getJSONObject(1).getString("type"));
        // the photo the page gets is the app's copy, as with the photo picker
        assertTrue(got.getJSONObject(1).getString("url").startsWith("file://" + GalleryUtils.getPath("temp/", "")));
    }

    @Test
    public void cameraTabTakesPhotosIntoTheList() {
        MediaSelectionActivity a = open("openMedia", "{type:'image'}");
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        frames();
        assertEquals(View.VISIBLE, a.findViewById(R.id.item_sure_bar).getVisibility());
        // Two shutter clicks, each followed by frames, add two thumbnails; the first answered url
        // must then decode as a bitmap.
        click(a, R.id.take_photo_btn);
        click(a, R.id.take_photo_btn);
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.image_box)).getChildCount());
        click(a, R.id.sure_button);
        JSONArray got = answer();
        assertEquals(2, got.size());
        String path = got.getJSONObject(0).getString("url").substring("file://".length());
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    @Test
    public void shutterWaitsForTheShotInFlightAndTheCamera() {
        MediaSelectionActivity a = open("openMedia", "{type:'image'}");
        LinearLayout photos = a.findViewById(R.id.image_box);
        // getItem(1) is used as the camera fragment; calling takePhoto directly sends the second
        // tap with no frames between, while the first shot is still pending.
        CameraFragment camera = (CameraFragment) ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.view_pager))
                .getAdapter()).getItem(1);
        camera.takePhoto();
        camera.takePhoto(); // a second tap while the photo is still being taken (the button's one-frame debounce is over)
        frames();
        // Only the first of the two taps makes a photo.
        assertEquals(1, photos.getChildCount());
        click(a, R.id.take_photo_btn); // the preview runs again for the next one
        assertEquals(2, photos.getChildCount());
        new Instrumentation().callActivityOnPause(a);
        click(a, R.id.take_photo_btn); // the pause has released the camera
        assertEquals(2, photos.getChildCount());
    }

    @Test
    public void limitsMinToastMaxToastAndSinglePickGoesOn() {
        // With min and max both 2, one pick and next step shows the minimum toast and keeps the
        // picker open; a third pick shows the maximum toast and does not reach the strip.
        MediaSelectionActivity a = open("openMedia", "{type:'image',min:2,max:2}");
        pick(a, 0);
        click(a, R.id.next_step);
        assertEquals("至少选择2张", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        pick(a, 1);
        pick(a, 2);
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.preview_list)).getChildCount());
        click(a, R.id.close_btn);
        // a later call does not inherit these limits; with max 1 a pick goes on by itself
        MediaSelectionActivity b = open("openMedia", "{type:'image',max:1}");
        // With max 1 the single pick answers and finishes the picker with no next step.
        pick(b, 0);
        assertEquals(1, answer().size());
        assertTrue(b.isFinishing());
    }

    @Test
    public void stripDeleteAndResumeKeepTheGridInStep() {
        MediaSelectionActivity a = open("openMedia", "{type:'image'}");
        Instrumentation ins = new Instrumentation();
        // Pause and resume come before any pick, so the grid must still respond after the activity
        // returns.
        ins.callActivityOnPause(a);
        ins.callActivityOnResume(a);
        frames();
        pick(a, 0);
        LinearLayout strip = a.findViewById(R.id.preview_list);
        // Deleting from the strip must also unselect the grid cell: the count drops to (0), and
        // one more tap on cell 0 selects it again instead of toggling it off.
        strip.getChildAt(0).findViewById(R.id.del).performClick();
        frames();
        assertEquals(0, strip.getChildCount());
        assertEquals("(0)", ((TextView) a.findViewById(R.id.preview_count)).getText().toString());
        pick(a, 0); // one tap selects the cell again
        assertEquals(1, strip.getChildCount());
    }

    @Test
    public void openVideoMakerHasNoLimitsOfEarlierCalls() {
        // A picker with min above max is closed without answering; the video maker opened next
        // must not take its limits.
        click(open("openMedia", "{type:'image',max:1,min:3}"), R.id.close_btn);
        // Array arguments: the type and an empty array; the menu bar must then show only the video
        // tab.
        MediaSelectionActivity a = open("openVideoMaker", "['video',[]]");
        assertEquals("[视频]", Screens.texts(a.findViewById(R.id.menu_bar)).toString());
        pick(a, 0);
        // The pick alone sends no callback; the answer comes only on next step.
        assertTrue(host.callbacks().isEmpty());
        click(a, R.id.next_step);
        assertEquals("video", answer().getJSONObject(0).getString("type"));
    }

    @Test
    public void editFlowAnswersWithTheClipScreensResult() {
        MediaSelectionActivity a = open("openMedia", "{type:'video',max:1,isToEdit:true}");
        pick(a, 0);
        // With isToEdit the pick starts the clip screen instead of answering; its paths extra
        // holds the picked file urls.
        Intent clip = screens.nextStarted(a, 2000);
        assertEquals(SimpleVideoClipActivity.class.getName(), clip.getComponent().getClassName());
        String[] paths = clip.getStringArrayExtra("paths");
        assertTrue(paths[0].startsWith("file://"));
        // what the clip screen sends when it is done
        QlMediaObject done = new QlMediaObject();
        done.setType("video");
        done.setUrl(paths[0]);
        // The picker takes the media_return broadcast and passes its url on unchanged as the
        // page's answer.
        QlParamsBroadcast.broadcast(a, "media_return", new Intent().putExtra("medias", new QlMediaObject[]{done}));
        frames();
        assertEquals(paths[0], answer().getJSONObject(0).getString("url"));
    }
}
