/*
 * Exercises a page's live component and its member fee dialog against the test backend. login
 * stores a backend session for a uid and waits for the user fetch. place builds the component in a
 * plain activity and sets its material. component runs both steps, then waits for the orderLoaded
 * event, the pager's adapter and the fee dialog. Tests then check fired page events, dialog texts
 * and backend rows.
 */
package com.lorvono.xdzl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.LiveActivity;
import com.lorvono.xdzl.ui.activity.LiveComponet;
import com.lorvono.xdzl.ui.dialog.MemberFeeDialog;
import com.lorvono.xdzl.ui.views.live.LivePager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import backend.Backend;
import backend.LiveApi;
import backend.TradeApi;

/** J19 the page's live-component and J30 its member fee dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveComponentTest {

    /**
     * JUnit builds a new test instance for each test, so screens, page and live are never shared
     * between tests.
     */
    final Screens screens = new Screens();
    WXSDKInstance page;
    LiveComponet live;

    /** A signed-in user: the session the login leaves and the user the app fetches for it. */
    void login(long uid) {
        Context.load(RuntimeEnvironment.getApplication());
        // The session comes from the backend store for the given uid, as a login would leave it.
        Context.setSession(Backend.store().newSession(uid));
        boolean[] done = new boolean[1];
        // The callback only marks success. A failure leaves done false, so the wait below fails
        // after 5000 ms.
        ServiceFactory.getService(UserService.class).getUser(new ResponseResult() {
            public void onSuccess(Object o) {
                done[0] = true;
            }

            public void onFailure(String c, String m) {
            }
        });
        assertTrue(screens.waitFor(() -> done[0], 5000));
    }

    /** Weex makes the page's live-component, draws its view in the page and sets its material prop. */
    void place() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = PageHost.on(screens, activity).instance();
        // The component is built by hand with the page instance, no parent and the live-component
        // type. createView runs first so that getHostView has a view to put in the activity.
        live = new LiveComponet(page, null, new BasicComponentData("live", "live-component", null));
        live.createView();
        activity.setContentView(live.getHostView());
        // Sets the material prop with an empty map; the failing-material test relies on this step
        // to start the material load.
        live.setMaterial(new HashMap<>());
    }

    /** The signed-in page holds a live-component, once its pager, order and fee dialog are there. */
    LiveComponet component(long uid) {
        login(uid);
        place();
        ViewPager pager = live.getHostView().findViewById(R.id.live_pager);
        // Waits up to 10000 ms for all three: an orderLoaded event, the pager's adapter and the
        // feeDialog field.
        assertTrue(screens.waitFor(() -> fired("orderLoaded") && pager.getAdapter() != null && feeDialog() != null, 10000));
        return live;
    }

    boolean fired(String type) {
        // Events are recorded as strings starting with "live" and the type, so startsWith matches
        // whatever payload follows.
        return page.getFiredEvents().stream().anyMatch(e -> e.startsWith("live " + type));
    }

    String lastEvent() {
        List<String> events = page.getFiredEvents();
        // Fails on an empty list; callers use it only after a click that fires an event.
        return events.get(events.size() - 1);
    }

    MemberFeeDialog feeDialog() {
        // Reads the private feeDialog field through the reflection helper of the studio test;
        // component() waits until this is non-null.
        return (MemberFeeDialog) LiveStudioTest.field0(live, "feeDialog");
    }

    String text(int id) {
        return ((TextView) feeDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void materialPropOpensTheStudioAndTalksToThePage() {
        component(10001);
        View root = live.getHostView();
        ViewPager pager = root.findViewById(R.id.live_pager);
        // The studio opens on the second pager page, at index 1.
        assertEquals(1, pager.getCurrentItem());
        // the edition runs until 2100: no fee dialog
        screens.waitFor(() -> false, 500);
        assertFalse(feeDialog().isShowing());

        root.findViewById(R.id.user_view).performClick();
        // The JSON after the "live action " prefix holds a detail object. The user view must ask
        // for showSetting with isDefault true.
        JSONObject detail = JSONObject.parseObject(lastEvent().substring("live action ".length())).getJSONObject("detail");
        assertEquals("showSetting", detail.getString("type"));
        assertEquals("true", detail.getString("isDefault"));
        root.findViewById(R.id.back_btn).performClick();
        assertTrue(lastEvent().startsWith("live close"));

        // after the page's activity stopped and came back, the material stage still switches to the live stage
        live.onActivityStop();
        // Stops and then resumes the component; the stage's back button must still move the pager
        // to index 0 afterwards.
        live.onActivityResume();
        View stage = ((com.lorvono.xdzl.ui.views.live.LivePager) pager.getAdapter()).getCurrentPager(1);
        stage.findViewById(R.id.back_btn).performClick();
        assertTrue(screens.waitFor(() -> pager.getCurrentItem() == 0, 2000));
        stage.findViewById(R.id.add_material).performClick();
        // The material button must fire an addAlbum action that carries 10001, the signed-in uid,
        // as managerUid.
        assertTrue(screens.waitFor(() -> page.getFiredEvents().contains("live action {\"detail\":{\"managerUid\":10001,\"type\":\"addAlbum\"}}"), 2000));
    }

    @Test
    public void editionEndingWithinAWeekShowsTheFeeAndPayStaysUnpaid() {
        component(10002);
        assertTrue(screens.waitFor(() -> feeDialog().isShowing(), 5000));
        assertEquals("三叶演播厅（10G存储 2小时直播）", text(R.id.prod_name));
        assertEquals("￥999", text(R.id.price));
        assertEquals("您的服务还有3天到期", text(R.id.remainder_date));

        feeDialog().findViewById(R.id.pay_btn).performClick();
        // Paying creates an order for 10002; the wait is for its pay_no key, not just for the
        // order row.
        assertTrue(screens.waitFor(() -> Backend.store().find("orders", o -> o.getLongValue("uid") == 10002 && o.containsKey("pay_no")) != null, 5000));
        JSONObject order = Backend.store().find("orders", o -> o.getLongValue("uid") == 10002);
        assertEquals(20133, order.getLongValue("product_id"));
        // An amount of 99900 matches the shown price of ￥999 counted in hundredths.
        assertEquals(99900, order.getLongValue("amount"));
        screens.waitFor(() -> false, 1000);
        // After a further second nothing has paid the order, so it stays UNPAID and the dialog
        // stays open.
        assertEquals("UNPAID", order.getString("status"));
        assertTrue(feeDialog().isShowing());
        // the page's back key closes it
        live.onBackPress();
        assertFalse(feeDialog().isShowing());
    }

    @Test
    public void newUserGetsATrial() {
        // The inserted user row has only a uid, a name and a mobile number. The test expects a
        // trial for this user, stored in subs with biz_type 9.
        Backend.store().insert("users", new JSONObject().fluentPut("uid", 10003).fluentPut("name", "王五").fluentPut("mobile", "13800000003"));
        component(10003);
        assertTrue(screens.waitFor(() -> feeDialog().isShowing(), 5000));
        assertEquals("您还可以免费体验6天", text(R.id.remainder_date));
        assertEquals(9, Backend.store().find("subs", s -> s.getLongValue("uid") == 10003).getIntValue("biz_type"));
    }

    @Test
    public void paidOrderClosesTheDialog() throws Exception {
        component(10002);
        assertTrue(screens.waitFor(() -> feeDialog().isShowing(), 5000));
        // the test plays the payment service: the order is paid before its confirmation is asked for
        Backend.start().method("wbm.boss.service.sub.orderpay.payConfirm", req -> {
            // Marks the order PAID in the store and then hands the request to the normal handler,
            // so the confirmation sees a paid order.
            Backend.store().byId("orders", req.json("payConfirmRequest").get("tid")).put("status", "PAID");
            return TradeApi.payConfirm(req);
        });
        try {
            feeDialog().findViewById(R.id.pay_btn).performClick();
            assertTrue(screens.waitFor(() -> !feeDialog().isShowing(), 5000));
        } finally {
            // Puts the normal handler back, so later tests get unpaid confirmations again.
            Backend.start().method("wbm.boss.service.sub.orderpay.payConfirm", TradeApi::payConfirm);
        }
    }

    @Test
    public void noStoredUserOrEditionWithoutDatesShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context.load(activity);
        // An empty stored user must not show the dialog. Neither must an edition list where one
        // entry has only endTime and the other only eid.
        Context.setUser("");
        assertFalse(new MemberFeeDialog(activity).isShowing());
        Context.setUser("{\"uid\":10009,\"edition_ext\":\"[{\\\"endTime\\\":1},{\\\"eid\\\":8002}]\"}");
        assertFalse(new MemberFeeDialog(activity).isShowing());
    }

    @Test
    public void materialThatFailsToLoadIsShownAndTheButtonsWait() {
        login(10001);
        try {
            // Makes the material request fail with this message. The finally block registers the
            // live handlers again, so the failure does not carry into other tests.
            LiveStudioTest.failing("specimen.get_user_default_live", "服务器繁忙");
            place();
            assertTrue(screens.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            LiveApi.register(Backend.start());
        }
        // With no material loaded, neither the user button nor the share button may fire an action
        // event.
        live.getHostView().findViewById(R.id.user_view).performClick();
        live.getHostView().findViewById(R.id.live_share_btn).performClick();
        assertFalse(fired("action"));
    }

    @Test
    public void loadOpensTheLiveScreen() {
        // The activity is only built, not set up, and load on it must still record a started
        // LiveActivity intent.
        LiveActivity from = Robolectric.buildActivity(LiveActivity.class).get();
        LiveComponet.load(from);
        assertEquals(LiveActivity.class.getName(), Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageLeavingStopsTheStageAndComingBackStartsIt() {
        component(10001);
        ViewPager pager = live.getHostView().findViewById(R.id.live_pager);
        pager.setCurrentItem(0);
        // Reads the private pusher by reflection from the pager page at index 0.
        TXLivePusher pusher = (TXLivePusher) LiveStudioTest.field0(((LivePager) pager.getAdapter()).getCurrentPager(0), "pusher");
        assertTrue(screens.waitFor(() -> pusher.getPreviewView() != null, 3000));
        live.onActivityStop();
        // Advances the main looper by 300 ms, so the stop handling has run before the preview view
        // is checked to be gone.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(null, pusher.getPreviewView());
        live.onActivityResume();
        assertTrue(screens.waitFor(() -> pusher.getPreviewView() != null, 3000));
    }
}
