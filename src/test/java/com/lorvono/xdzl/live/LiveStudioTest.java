/*
 * Robolectric tests of the live studio. Each test first signs in the seeded user through a page
 * host. It then usually opens the studio the way the page does, through the Ql-Media openLive
 * bridge call. Tests click the studio's views and check the results in three places: the backend
 * store, the IM group's sent messages, and the pusher's state. The ProgramManager and TIMManager
 * singletons and the backend store are shared across calls, so helpers such as lastSent and
 * instruction only give meaningful results after openLive has loaded a program. Tests that break
 * gateway methods with failing restore them with LiveApi.register in a finally block.
 */
package com.lorvono.xdzl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.MaterialTimeItem;
import com.lorvono.xdzl.model.ProgramConst.StageType;
import com.lorvono.xdzl.model.ProgramManager;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.ui.activity.LiveActivity;
import com.lorvono.xdzl.ui.views.LiveProcessView;
import com.lorvono.xdzl.ui.views.LiveUserView;
import com.lorvono.xdzl.ui.views.MaterialOperView;
import com.lorvono.xdzl.ui.views.QlVideoPlayer;
import com.lorvono.xdzl.ui.views.live.DateUnitView.DateUnit;
import com.lorvono.xdzl.ui.views.live.LiveMessageView;
import com.lorvono.xdzl.ui.views.live.LiveOperBtn;
import com.lorvono.xdzl.ui.views.live.LivePager;
import com.lorvono.xdzl.ui.views.live.MaterialCardView;
import com.lorvono.xdzl.ui.views.live.MaterialList;
import com.lorvono.xdzl.ui.views.live.PushStage;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import backend.LiveApi;

/** J15 openLive, J26-J28: the live studio as the page's openLive opens it for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen shows every row of the lists
public class LiveStudioTest {

    /**
     * The seeded signed-in user's id; the default material is looked up by this value in its
     * manager_uid column.
     */
    static final long UID = 10001;
    /**
     * Rebuilt in setUp for every test, so activities and waits from one test do not carry into the
     * next.
     */
    Screens screens;
    /**
     * Set only by openLive; view() and the tests that read the studio's views need openLive to
     * have run first.
     */
    LiveActivity live;

    /**
     * Wraps the signed-in start screen so tests can make bridge calls on the page runtime.
     */
    PageHost host;

    @Before
    public void setUp() {
        // A fresh Screens per test, created before the host, which is built on it.
        screens = new Screens();
        // the start with the seeded user (10001) signed in, up to the page runtime
        host = PageHost.on(screens, PageHost.startLoggedIn(screens));
    }

    /** The page calls Ql-Media openLive with its material; the studio opens and loads its stages. */
    LiveActivity openLive(String material) {
        // The argument is a JSON array text holding the material object and false; for example
        // openLive("{}") sends "[{}, false]".
        host.call("Ql-Media", "openLive", "[" + material + ", false]");
        // Waits up to 2000 ms for the intent the host activity starts, and opens it as the studio
        // activity.
        live = screens.open(LiveActivity.class, screens.nextStarted(host.activity(), 2000));
        ViewPager pager = live.findViewById(R.id.live_pager);
        // The pager gets its adapter only once the stages are loaded, so this waits up to 8000 ms
        // for that; the assertion fails if the adapter never appears.
        assertTrue(screens.waitFor(() -> pager.getAdapter() != null, 8000));
        return live;
    }

    <T extends View> T view(int id) {
        // Looks only inside the studio activity and returns null for an id it lacks; the generic
        // return type means a wrong type only fails at the caller's cast.
        return live.findViewById(id);
    }

    /** Clicks and lets the answers arrive (ButterKnife drops a second click until the looper runs). */
    void click(View v) {
        v.performClick();
        // The condition never holds, so this only runs the looper for the full 300 ms; the result
        // of waitFor is ignored.
        screens.waitFor(() -> false, 300);
    }

    /**
     * Looks only at fields declared on the object's runtime class; a field declared in a
     * superclass throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The instruction text of the last message the studio sent to its group. */
    static String lastSent() {
        // The studio's IM group is named by the forecast material's id, so this reads the messages
        // sent to that group.
        List<TIMMessage> sent = TIMManager.getInstance().getMessages(String.valueOf(ProgramManager.getInstance().getForecast().getId()));
        // Takes the last element of the last sent message as text; it throws if nothing was sent
        // or if that element is not a text element.
        return ((TIMTextElem) sent.get(sent.size() - 1).getElement(sent.get(sent.size() - 1).getElementCount() - 1)).getText();
    }

    static String instruction(String action, int resType, StageType stage, int page) {
        ProgramManager pm = ProgramManager.getInstance();
        // For example, instruction("10", 1, StageType.Live, 1) builds "10,," + programId + ",1,,"
        // + the live stage's type + "," + its stage id + ",1", with empty fields between the
        // doubled commas.
        return action + ",," + pm.getProgramId() + "," + resType + ",," + stage.getType() + "," + pm.getStage(stage).getStageId() + "," + page;
    }

    ViewGroup page(int index) {
        // Selects the page first, so the adapter's getCurrentPager returns the view for that
        // index.
        ViewPager pager = view(R.id.live_pager);
        pager.setCurrentItem(index);
        return ((LivePager) pager.getAdapter()).getCurrentPager(index);
    }

    static View find(View root, String text) {
        // A depth-first search in child order that returns the first match; the isShown check
        // skips text views that are hidden or sit under a hidden ancestor.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        // null when no shown text view in the subtree has exactly this text.
        return null;
    }

    /** The view showing the text, once the list has drawn it. */
    View shown(View root, String text) {
        // A one-element array so the waitFor lambda can store the match it finds.
        View[] got = new View[1];
        // On timeout, the failure message lists every text under the root.
        assertTrue(text + " in " + Screens.texts(root), screens.waitFor(() -> (got[0] = find(root, text)) != null, 5000));
        return got[0];
    }

    /** The card (the clickable parent) showing the text. */
    View card(View root, String title) {
        View v = shown(root, title);
        // Climbs from the text view to its nearest clickable ancestor; the text view itself is
        // returned if it is clickable.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    static boolean on(View button) {
        // A button counts as on when its background is a ColorDrawable with a nonzero colour; 0 is
        // fully transparent, which counts as off.
        return button.getBackground() instanceof ColorDrawable && ((ColorDrawable) button.getBackground()).getColor() != 0;
    }

    @Test
    public void openLiveMakesTheDefaultMaterialAndPushes() throws Exception {
        // With an empty material, the studio falls back to the user's default material, which is
        // checked next in the store.
        openLive("{}");
        JSONObject material = Backend.store().find("materials", m -> m.getLongValue("manager_uid") == UID && m.getIntValue("is_default") == 1);
        assertEquals("张三的演播厅", material.getString("name"));
        // The forecast the studio loaded is the default material found in the store.
        assertEquals(material.getLongValue("id"), ProgramManager.getInstance().getForecast().getId());
        PushStage push = (PushStage) page(0);
        // Reads the stage's private pusher field, so the test can check preview, mute, mirror,
        // camera and beauty state directly.
        TXLivePusher pusher = (TXLivePusher) field(push, "pusher");
        // The preview is bound to the studio's pusher_view once the push stage is set up.
        assertTrue(screens.waitFor(() -> pusher.getPreviewView() == view(R.id.pusher_view), 3000));

        click(view(R.id.open_push_btn));
        // Waits for both the quit button and the first sent instruction, whose action field is 10.
        assertTrue(screens.waitFor(() -> view(R.id.quit_btn).getVisibility() == View.VISIBLE && lastSent().startsWith("10,"), 5000));
        assertEquals(View.VISIBLE, view(R.id.count_timer_box).getVisibility());
        assertEquals("00:00:00", ((TextView) view(R.id.count_timer)).getText().toString());
        // Checks the whole instruction: action 10, resource type 1, the live stage, page 1.
        assertEquals(instruction("10", 1, StageType.Live, 1), lastSent());

        click(view(R.id.record_btn));
        assertTrue(screens.waitFor(() -> on(view(R.id.record_btn)), 3000));
        // The backend marks as recording the live record whose code matches the push stage's code
        // field.
        assertTrue(Backend.store().find("lives", l -> l.getString("code").equals(field0(push, "code"))).getBooleanValue("recording"));
        click(view(R.id.record_btn));
        assertTrue(screens.waitFor(() -> !on(view(R.id.record_btn)), 3000));

        click(view(R.id.mute_btn));
        click(view(R.id.mirror_btn));
        click(view(R.id.change_camera_btn));
        click(view(R.id.blur_btn));
        // A single click of each of mute, mirror and camera toggles its state; the camera switches
        // away from the front camera.
        assertTrue(pusher.isMute() && pusher.isMirror() && !pusher.isFrontCamera());
        // The first blur click sets beauty level 4; the second click, below, sets it back to 0.
        assertEquals(4, pusher.getBeautyManager().getBeautyLevel());
        click(view(R.id.blur_btn));
        assertEquals(0, pusher.getBeautyManager().getBeautyLevel());

        click(view(R.id.quit_btn));
        // Quitting stops the push right away and the start button gets its label back.
        assertFalse(pusher.isPushing());
        assertEquals("开始直播", ((TextView) view(R.id.open_push_btn)).getText().toString());
        // Two seconds of looper time pass before the timer box is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, view(R.id.count_timer_box).getVisibility());
    }

    /**
     * Wraps the checked reflection exceptions in an unchecked one, so field reads can be used
     * inside waitFor conditions and store predicates.
     */
    static Object field0(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            // Any reflection failure, such as a missing field name, surfaces as an
            // IllegalStateException with the cause attached.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void chatJoinTipsAndSync() {
        openLive("{}");
        // The IM group of the studio, which is where deliverMessage and the join and quit tips are
        // sent.
        String group = String.valueOf(ProgramManager.getInstance().getForecast().getId());
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("主播好");
        msg.addElement(text);
        // Delivers a text message from user 20001 to the group; the chat then shows it as the
        // sender's name, a colon and the text.
        TIMManager.getInstance().deliverMessage(group, "20001", "王五", null, msg);
        // A join tip shows as a system welcome line and raises the watch count.
        TIMManager.getInstance().deliverGroupTips(group, TIMGroupTipsType.Join, "20002", "赵六", null);
        View chat = view(R.id.message);
        shown(chat, "王五: 主播好");
        shown(chat, "系统消息: 欢迎赵六进入演播厅");
        // After the join the count reads 2; the quit tip below brings it back to 1.
        assertEquals("2", ((TextView) view(R.id.watch_num)).getText().toString());
        TIMManager.getInstance().deliverGroupTips(group, TIMGroupTipsType.Quit, "20002", "赵六", null);
        assertTrue(screens.waitFor(() -> "1".equals(((TextView) view(R.id.watch_num)).getText().toString()), 2000));

        // The sync button on the push page sends instruction 3 for the activity stage, with
        // resource type 5 and page 0.
        click(page(0).findViewById(R.id.sync_btn));
        assertTrue(screens.waitFor(() -> lastSent().equals(instruction("3", 5, StageType.Activity, 0)), 2000));
        // In the same last message, element 0 is the custom ActionSync command and the last
        // element is the instruction text that lastSent reads.
        List<TIMMessage> sent = TIMManager.getInstance().getMessages(group);
        assertEquals("{\"cmd\":\"CustomCmdMsg\",\"data\":{\"cmd\":\"ActionSync\"}}",
                new String(((TIMCustomElem) sent.get(sent.size() - 1).getElement(0)).getData()));
    }

    @Test
    public void pushUrlWithoutCodeStillPushesButCannotRecord() {
        // The studio is opened first, so ProgramManager holds the program and live stage ids used
        // in the row below.
        openLive("{}");
        // the stream the server hands this device has no code= pair
        JSONObject info = new JSONObject().fluentPut("pushUrl", "rtmp://push.live.example/live/x").fluentPut("index", 1).fluentPut("device", deviceId());
        // A stage resource for this device's live stage; stage_type and res_type are both 1, and
        // its res_info holds the push URL.
        Backend.store().insert("stage_res", new JSONObject().fluentPut("program_id", ProgramManager.getInstance().getProgramId())
                .fluentPut("stage_id", ProgramManager.getInstance().getStage(StageType.Live).getStageId())
                .fluentPut("stage_type", 1).fluentPut("res_type", 1).fluentPut("res_id", 0).fluentPut("res_info", info.toJSONString()));
        click(view(R.id.open_push_btn));
        // Pushing still starts; only recording depends on the code.
        assertTrue(screens.waitFor(() -> view(R.id.quit_btn).getVisibility() == View.VISIBLE, 5000));
        click(view(R.id.record_btn));
        // Recording is refused with a toast, and the record button must stay off.
        assertTrue(screens.waitFor(() -> "无法开始录制，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(on(view(R.id.record_btn)));
    }

    static String deviceId() {
        // Reads ProgramManager's private deviceId, so the inserted res_info matches this device.
        return (String) field0(ProgramManager.getInstance(), "deviceId");
    }

    @Test
    public void materialStage() {
        openLive("{}");
        // Page 1 is the material stage, which holds a list of material cards.
        View stage = page(1);
        RecyclerView list = stage.findViewById(R.id.list);
        // the recommended material of the user's tags, then the user's own by day
        shown(list, "女装搭配指南");

        // the device plays the file the play info points at
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.files.example/vod/sample.mp4"), new ShadowMediaPlayer.MediaInfo(12500, 0));
        // The media info registered above gives the file a duration of 12500 ms and a preparation
        // delay of 0, so the player can open the URL.
        click(card(list, "新品发布会"));
        Dialog video = ShadowDialog.getLatestDialog();
        QlVideoPlayer player = video.findViewById(R.id.video_view);
        // The player's private path field must become the play URL.
        assertTrue(screens.waitFor(() -> "http://res.files.example/vod/sample.mp4".equals(field0(player, "path")), 3000));
        // A video material hides the picture pager in its dialog.
        assertEquals(View.GONE, video.findViewById(R.id.page).getVisibility());
        video.dismiss();

        click(card(list, "春季女装图册"));
        // An image material opens a dialog whose pager has 2 pages.
        assertTrue(screens.waitFor(() -> ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.page)).getAdapter().getCount() == 2, 3000));
        ShadowDialog.getLatestDialog().dismiss();
        click(card(list, "店铺介绍"));
        // The shop-introduction material also opens a 2-page pager dialog.
        assertTrue(screens.waitFor(() -> ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.page)).getAdapter().getCount() == 2, 3000));
        ShadowDialog.getLatestDialog().dismiss();

        // long-press: recommend onto the studio's stage, then take it back
        card(list, "店铺介绍").performLongClick();
        // The operation view that the long press shows holds the recommend and delete buttons.
        View oper = stage.findViewById(R.id.oper_view);
        click(oper.findViewById(R.id.recommend_btn));
        // After recommending, the button reads 取消推荐 and the store holds exactly one stage_res row
        // for material 2003.
        assertTrue(screens.waitFor(() -> find(oper, "取消推荐") != null, 3000));
        assertEquals(1, Backend.store().all("stage_res", r -> r.getLongValue("res_id") == 2003).size());
        click(oper.findViewById(R.id.recommend_btn));
        // find needs an exact text match, so 取消推荐 does not match 推荐 here.
        assertTrue(screens.waitFor(() -> find(oper, "推荐") != null, 3000));
        // Taking the recommendation back removes the stage_res row.
        assertEquals(0, Backend.store().all("stage_res", r -> r.getLongValue("res_id") == 2003).size());

        click(oper.findViewById(R.id.delete_btn));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, the operation view hides and the card leaves the list.
        assertTrue(screens.waitFor(() -> oper.getVisibility() == View.GONE && find(list, "店铺介绍") == null, 5000));
        // The material row itself is gone from the store.
        assertEquals(null, Backend.store().byId("materials", 2003));
    }

    @Test
    public void materialTimeline() {
        openLive("{}");
        // The timeline button opens a dialog with its own list, which starts by day.
        click(page(1).findViewById(R.id.timeline_btn));
        Dialog timeline = ShadowDialog.getLatestDialog();
        RecyclerView list = timeline.findViewById(R.id.list);
        shown(list, "2024-05-12");
        shown(list, "新品发布会");
        // The year button switches the list to years, which shows 2023.
        click(timeline.findViewById(R.id.year));
        shown(list, "2023");
        // a month card has no long-press menu
        assertTrue(card(list, "2023-11").performLongClick());
        // a month of a year opens the month list at that month
        click(card(list, "2023-11"));
        // Clicking a month of a year switches to the month list, which shows that month's days
        // such as 2023-11-20.
        shown(list, "2023-11-20");
        click(card(list, "2023-11-20"));
        // A day card opens that day's materials.
        shown(list, "秋冬款");
    }

    @Test
    public void itemStage() {
        openLive("{}");
        // Page 2 is the item stage.
        View stage = page(2);
        RecyclerView list = stage.findViewById(R.id.list);
        shown(list, "真丝衬衫");
        // a limited-time item: its own price, after the limit price, is struck whole
        Spanned price = (Spanned) ((TextView) card(list, "碎花连衣裙").findViewById(R.id.item_price)).getText();
        StrikethroughSpan strike = price.getSpans(0, price.length(), StrikethroughSpan.class)[0];
        // The text splits on two spaces; the second part is exactly the span's range, so the whole
        // own price is struck and nothing else is.
        assertEquals(price.toString().split("  ")[1], price.subSequence(price.getSpanStart(strike), price.getSpanEnd(strike)).toString());
        click(card(list, "碎花连衣裙"));
        Dialog item = ShadowDialog.getLatestDialog();
        // The item dialog shows the limit price, then the own price.
        assertEquals("￥159.0 ￥199.0", ((TextView) item.findViewById(R.id.item_price)).getText().toString());
        assertEquals("限购", ((TextView) item.findViewById(R.id.feeds_type)).getText().toString());
        // The countdown text starts with 距离结束： once the timer has ticked.
        assertTrue(screens.waitFor(() -> ((TextView) item.findViewById(R.id.timer)).getText().toString().startsWith("距离结束："), 3000));
        item.dismiss();
        click(stage.findViewById(R.id.sync_btn));
        // The item stage's sync sends the same activity-stage instruction as the push page's sync.
        assertTrue(screens.waitFor(() -> lastSent().equals(instruction("3", 5, StageType.Activity, 0)), 2000));
        // the shop app is not installed here
        click(stage.findViewById(R.id.open_shop_btn));
        // The alert text says the shop app must be downloaded first.
        assertEquals("您还没有下载织女APP，请先下载织女APP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(page(1).findViewById(R.id.sync_btn));
        // The material page's sync sends resource type 2 for the presentation stage.
        assertTrue(screens.waitFor(() -> lastSent().equals(instruction("3", 2, StageType.Persention, 0)), 2000));
    }

    @Test
    public void openLiveWithAMaterialMakesItsProgram() {
        // Opening with material 2004 makes that material the forecast.
        openLive("{\"id\":2004,\"name\":\"秋冬款.jpg\"}");
        assertEquals(2004, ProgramManager.getInstance().getForecast().getId());
        JSONObject program = Backend.store().find("programs", p -> p.getLongValue("forecast_id") == 2004);
        // The program made for that forecast is the one ProgramManager loaded.
        assertEquals(program.getLongValue("id"), ProgramManager.getInstance().getProgramId());
        assertEquals("张三的演播厅", program.getString("title"));
        // sent by Program.toRequestParams: the signed-in user (no company group) owns it, with all five stage types
        assertEquals(List.of(1, 10001L), List.of(program.getIntValue("owner_type"), program.getLongValue("owner_uid")));
        assertEquals(List.of(1, 2, 3, 4, 5), Backend.store().all("stages", st -> st.getLongValue("program_id") == program.getLongValue("id"))
                .stream().map(st -> st.getIntValue("stage_type")).sorted().collect(Collectors.toList()));
        // The presentation stage is loaded for the new program.
        assertNotNull(ProgramManager.getInstance().getStage(StageType.Persention));
    }

    /** A material whose permissions object has no root flag parses (as a timeline group's material does). */
    @Test
    public void permissionsWithoutRootParse() {
        // The permissions hold editContent but no root flag.
        MaterialContent m = MaterialContent.from("{\"id\":2005,\"name\":\"a.jpg\",\"iPermissions\":{\"editContent\":1}}");
        assertTrue(m.isEditable());
        // The missing root flag reads as false.
        assertFalse(m.isRoot());
    }

    static MaterialTimeItem day(String time, int materials) {
        // Builds a materialList JSON array; for example day("2024-05-10", 3) gives ids 2100 to
        // 2102 named m0 to m2, and 0 materials gives an empty array.
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < materials; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(2100 + i).append(",\"name\":\"m").append(i).append("\"}");
        }
        // time and materialList are the two keys MaterialTimeItem.from reads here.
        return MaterialTimeItem.from(JSON.parseObject("{\"time\":\"" + time + "\",\"materialList\":[" + list + "]}"));
    }

    /** A day without materials is skipped, not the end of the list; a plain list after the timeline counts its own rows. */
    @Test
    public void timelineSkipsEmptyDaysAndPlainListFollows() {
        MaterialList list = new MaterialList(host.activity());
        // The second day has no materials, and the third follows it in the array.
        list.setMaterialTimelineList(new MaterialTimeItem[]{day("2024-05-12", 1), day("2024-05-11", 0), day("2024-05-10", 3)}, DateUnit.DAY);
        assertEquals(5, list.getItemCount()); // title + 1 row, title + 2 rows
        // The first day takes positions 0 and 1 and the empty day adds none, so the 2024-05-10
        // title is at position 2.
        assertEquals(2, list.getPositionByMaterialTime("2024-05-10"));
        list.setMaterials(new MaterialContent[]{MaterialContent.from("{\"id\":2001,\"name\":\"a.mp4\"}")}, DateUnit.DAY);
        // A plain list replaces the timeline; one material gives a count of 1, with no day titles
        // carried over.
        assertEquals(1, list.getItemCount());
    }

    /** Below API 24 (no streams) the day, month and year labels still find their unit. */
    @Test
    public void dateUnitsFoundBelowApi24() {
        // Saves the real SDK level so the finally block can put it back for later tests.
        int sdk = Build.VERSION.SDK_INT;
        // M is API 23, below 24, so the lookup takes its path for SDK levels below 24.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            assertEquals(DateUnit.YEAR, DateUnit.findByResId(R.id.year));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** The operation view made from a layout file shows its card over the given one and its menu. */
    @Test
    public void operViewFromLayoutShowsCardAndMenu() {
        // Built with an attribute set, as the view is when inflated from a layout.
        MaterialOperView oper = new MaterialOperView(host.activity(), Robolectric.buildAttributeSet().build());
        // Attached to the activity so the card's text can be shown and found.
        host.activity().addContentView(oper, new ViewGroup.LayoutParams(-1, -1));
        MaterialCardView card = new MaterialCardView(host.activity(), null);
        card.setMaterial(MaterialContent.from("{\"id\":2003,\"name\":\"店铺介绍\"}"));
        // The card's clip bounds give the operation view a 100 by 50 area at 10,20 to place its
        // card copy.
        card.setClipBounds(new Rect(10, 20, 110, 70));
        oper.setView(card);
        shown(oper, "店铺介绍");
        // The menu is a PopupMenu whose first item is 推荐.
        oper.showOperMenu();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu != null && shadowOf(menu).isShowing());
        assertEquals("推荐", menu.getMenu().getItem(0).getTitle().toString());
    }

    /** A failed recommend-tags request reaches the caller of getDefaultMaterials. */
    @Test
    public void recommendTagsFailureReachesTheCaller() {
        // An expired session makes the request fail.
        com.lorvono.xdzl.model.Context.setSession("expired");
        String[] failed = new String[1];
        // The failure is expected to reach onFailure with code 10000; onSuccess does nothing.
        ServiceFactory.getService(MaterialService.class).getDefaultMaterials(new ResponseResult<List<MaterialContent>>() {
            public void onSuccess(List<MaterialContent> list) {
            }

            public void onFailure(String code, String msg) {
                failed[0] = code;
            }
        });
        // Waits up to 5000 ms for the failure code to arrive.
        assertTrue(screens.waitFor(() -> "10000".equals(failed[0]), 5000));
    }

    /**
     * The gateway method names handed to failing are appended to this prefix.
     */
    static final String MATERIAL_API = "lorvono.constellation.spread.material.";

    /** The gateway method answers with the error until the test ends (LiveApi.register puts the stand-in back). */
    static void failing(String method, String msg) {
        // Registers the full method name so each call throws an ApiError with status 500 and the
        // given message.
        Backend.start().method(MATERIAL_API + method, req -> {
            throw new Backend.ApiError(500, msg);
        });
    }

    @Test
    public void programLoadGoesOnWhenAStepFails() {
        // ProgramManager is a singleton, so the clear and load calls below reuse the state of
        // earlier openLive calls.
        ProgramManager pm = ProgramManager.getInstance();
        MaterialContent forecast = new MaterialContent();
        boolean[] done = new boolean[1];
        try {
            // the program is made but its stage list fails: the resources step still ends the load
            failing("program_x_stage.get_list_by_program", "服务器繁忙");
            forecast.setId(2099);
            // Clear drops the previous program before the first load.
            pm.clear();
            pm.load(forecast, () -> done[0] = true);
            assertTrue(screens.waitFor(() -> done[0], 5000));
            // The program was made, so its id is above 0 even though the stages failed.
            assertTrue(pm.getProgramId() > 0);
            // neither the program nor its creation answers
            failing("program.get", "服务器繁忙");
            failing("program.create", "服务器繁忙");
            forecast.setId(2098);
            done[0] = false;
            // No clear before this load; 2098 has neither a program nor a way to create one.
            pm.load(forecast, () -> done[0] = true);
            assertTrue(screens.waitFor(() -> done[0], 5000));
            assertEquals(0, pm.getProgramId()); // not the last material's program
        } finally {
            // Puts back the working gateway methods; it runs in finally so a failed assertion does
            // not leave them broken for later tests.
            LiveApi.register(Backend.start());
        }
        // no stored user to own a new program
        com.lorvono.xdzl.model.Context.clearUser();
        // The flag is reset so the wait below tests only this third load.
        done[0] = false;
        pm.clear();
        pm.load(forecast, () -> done[0] = true);
        assertTrue(screens.waitFor(() -> done[0], 5000));
        // Without a signed-in user no program is created, and the id stays 0.
        assertEquals(0, pm.getProgramId());
    }

    @Test
    public void failuresAreShown() {
        try {
            // the user's live material can't be had
            failing("specimen.get_user_default_live", "服务器繁忙");
            host.call("Ql-Media", "openLive", "[{}, false]");
            // The activity is opened directly, without openLive, because its stages never load
            // here.
            screens.open(LiveActivity.class, screens.nextStarted(host.activity(), 2000));
            assertTrue(screens.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            LiveApi.register(Backend.start());
        }
        // The working methods are back, so the studio opens normally before the live-creation
        // failure is set up.
        openLive("{}");
        try {
            // Creating the live fails, so pushing cannot start.
            failing("stage_x_res.create_live", "直播创建失败");
            click(view(R.id.open_push_btn));
            assertTrue(screens.waitFor(() -> "直播创建失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // The start button keeps its label after the failure.
            assertEquals("开始直播", ((TextView) view(R.id.open_push_btn)).getText().toString());
        } finally {
            LiveApi.register(Backend.start());
        }
    }

    @Test
    public void leavingTheStudioStopsItsStage() {
        openLive("{}");
        // The push stage's private pusher, read to check its preview binding.
        TXLivePusher pusher = (TXLivePusher) field0(page(0), "pusher");
        assertTrue(screens.waitFor(() -> pusher.getPreviewView() != null, 3000));
        // Pausing the activity starts a delayed stop of the stage.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(live);
        // 300 ms is enough for that stop to unbind the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(null, pusher.getPreviewView());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(live);
        // Resuming binds the preview to pusher_view again.
        assertTrue(screens.waitFor(() -> pusher.getPreviewView() == view(R.id.pusher_view), 3000));
        // back within the stop's delay: the preview stays
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(live);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(live);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A resume before the delay passes cancels the stop, so the preview is still bound after
        // 300 ms.
        assertEquals(view(R.id.pusher_view), pusher.getPreviewView());
    }

    @Test
    public void openShopHandsTheSessionOnlyToTheShopApp() {
        openLive("{}");
        // Installs the shop app's package so the studio finds it.
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.lorvono.zhinv";
        shadowOf(live.getPackageManager()).installPackage(shop);
        click(page(2).findViewById(R.id.open_shop_btn));
        // Skips started intents until the one with scheme zhinv; if none is found, sent ends as
        // null and the assertion below throws.
        Intent sent = shadowOf(live).getNextStartedActivity();
        while (sent != null && !"zhinv".equals(sent.getScheme())) {
            sent = shadowOf(live).getNextStartedActivity();
        }
        // The zhinv intent is pinned to the shop app's package.
        assertEquals("com.lorvono.zhinv", sent.getPackage());
    }

    @Test
    public void liveViewsMadeInCode() {
        Activity activity = host.activity();
        // IM messages that arrive before the chat list is set up
        LiveMessageView chat = new LiveMessageView(activity, Robolectric.buildAttributeSet().build());
        TIMMessage msg = new TIMMessage();
        // Delivering to group 0 gives the message a sender, before it is passed straight to the
        // view.
        TIMManager.getInstance().deliverMessage("0", "20001", "王五", null, msg);
        chat.addMessage(List.of(msg));
        // a tool button takes its default label colour
        LiveOperBtn button = new LiveOperBtn(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.btnText, "翻转").build());
        assertEquals(0xFF444444, ((TextView) button.findViewById(R.id.btn_text)).getCurrentTextColor());
        // the user view holds its layout
        View user = new LiveUserView(activity, Robolectric.buildAttributeSet().build());
        // The layout adds exactly one child to the user view.
        assertEquals(1, ((ViewGroup) user).getChildCount());
        // the progress bar made with only a context draws its white bar
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        new LiveProcessView(activity).draw(new Canvas(bitmap));
        // The top-left pixel is white after drawing.
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
    }
}
