/*
 * Calls the Ql-Data module the way a page does, through a PageHost bound to the screen that a
 * logged-in start reaches. The tests check both the values calls return directly and the answers
 * the module later sends to page callbacks. answer() counts callbacks before a call and waits for
 * one more, so a call that sends nothing yields null after the wait. The scanner tests draw a QR
 * code into a camera frame inside the viewfinder and feed it to the scanner view until the page
 * has an answer. model.Context keeps the session statically, so each test clears it afterwards.
 */
package com.lorvono.xdzl.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.ui.activity.BarcodeScanActivity;
import com.lorvono.xdzl.ui.activity.login.ForgetPasswordActivity;
import com.lorvono.xdzl.ui.activity.login.LoginMyAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** J10, J12-J14: Ql-Data called by a page through the page host's example, after the start with the seeded user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QlDataTest {

    private Screens screens;
    private PageHost page;

    @Before
    public void start() {
        screens = new Screens();
        page = PageHost.on(screens, PageHost.startLoggedIn(screens));
    }

    @After
    public void signOut() {
        Context.clear();
    }

    /**
     * before is the index the new callback will take; if none arrives within 5 s the list is no
     * longer than before and the result is null.
     */
    private String answer(String method, String args) {
        int before = page.callbacks().size();
        page.call("Ql-Data", method, args);
        List<String> got = page.awaitCallbacks(before + 1, 5000);
        return got.size() > before ? got.get(before) : null;
    }

    @Test
    public void sessionAndUser() {
        // An empty JSON string while the session exists; after logout the same call sends nothing.
        assertEquals("\"\"", answer("checkLogin", "{}"));
        JSONObject user = JSON.parseObject(answer("refreshUser", "")).getJSONObject("user");
        assertEquals("13800000001", user.getString("mobile"));
        // the page's user goes to the one store every screen reads
        page.call("Ql-Data", "setUser", JSON.toJSONString(JSON.toJSONString(user.fluentPut("name", "李四"))));
        Map<?, ?> session = (Map<?, ?>) page.call("Ql-Data", "getSession", "{}");
        assertEquals("李四", ((Map<?, ?>) session.get("user")).get("name"));
        assertEquals("三叶小店", ((Map<?, ?>) session.get("shop")).get("shopName"));
        page.call("Ql-Data", "setSession", "{\"session\":\"s-from-page\"}");
        assertEquals("s-from-page", ((Map<?, ?>) page.call("Ql-Data", "getSession", "{}")).get("session"));
        assertEquals("\"\"", answer("logout", "{}"));
        assertEquals(null, answer("checkLogin", "{}")); // no session: the page hears nothing
    }

    @Test
    public void storedValues() {
        page.call("Ql-Data", "saveData", "[\"k\", \"v1\"]");
        page.call("Ql-Data", "changeGroup", "{\"id\":7,\"name\":\"一组\"}");
        page.call("Ql-Data", "setDocPath", "\"/docs/a.pdf\"");
        assertEquals("v1", page.call("Ql-Data", "getData", "\"k\""));
        assertEquals(7, JSON.parseObject((String) page.call("Ql-Data", "getData", "\"GROUP\"")).getIntValue("id"));
        assertEquals("/docs/a.pdf", page.call("Ql-Data", "getData", "\"doc.path\""));
        page.call("Ql-Data", "setSession", "{\"session\":\" \"}"); // blank: kept as it was
        // The session from the start is longer than 8 characters, which tells it apart from the
        // blank one.
        assertTrue(Context.getSession().length() > 8);
        page.call("Ql-Data", "toClipboard", "{\"str\":\"订单号 42\"}");
        ClipboardManager cm = (ClipboardManager) page.activity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("订单号 42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // the app's config that the start fetched, the file's tabs and newlines stripped
        assertTrue(screens.waitFor(() -> !Context.getAppConfig().isEmpty(), 3000));
        String config = JSON.toJSONString(Backend.store().table("app_config").get(0));
        // The answer is the config row's JSON text, encoded once more as a JSON string.
        assertEquals(JSON.toJSONString(config), answer("getShareConfig", "{}"));
        Context.setWxMsg("{\"ext\":\"page=1\"}");
        assertEquals(JSON.toJSONString("{\"ext\":\"page=1\"}"), answer("getMsgFromWx", "{}"));
        assertEquals("\"\"", answer("getMsgFromWx", "{}")); // read once
    }

    @Test
    public void screensOpened() {
        page.call("Ql-Data", "toResetPassword", "{}");
        assertEquals(ForgetPasswordActivity.class.getName(), screens.nextStarted(page.activity(), 2000).getComponent().getClassName());
        page.call("Ql-Data", "toLogin", "");
        assertEquals(LoginMyAccountActivity.class.getName(), screens.nextStarted(page.activity(), 2000).getComponent().getClassName());
        // toLogin also empties the session.
        assertEquals("", Context.getSession());
    }

    @Test
    public void location() {
        LocationManager lm = (LocationManager) page.activity().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The provider is enabled and geoGet called before the fix is simulated, so the fix
        // reaches the request that the call made.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2786);
        fix.setLongitude(120.1396);
        page.call("Ql-Data", "geoGet", "");
        screens.idle();
        shadowOf(lm).simulateLocation(fix);
        JSONObject at = JSON.parseObject(page.awaitCallbacks(1, 5000).get(0));
        assertEquals("浙江省杭州市西湖区文三路259号靠近文三路数码城", at.getString("address"));
        // The latitude must come back unchanged to within 1e-9.
        assertEquals(30.2786, at.getDoubleValue("lat"), 1e-9);
        assertTrue(at.getBooleanValue("success"));
        List<Object> found = JSON.parseArray(answer("searchGeo", "\"火车站\""));
        assertEquals(2, found.size());
        assertEquals("杭州东站", ((JSONObject) found.get(0)).getJSONObject("address").getString("name"));
    }

    @Test
    public void locationFailures() {
        LocationManager lm = (LocationManager) page.activity().getSystemService(android.content.Context.LOCATION_SERVICE);
        // With both providers off, geoGet still answers, with success false.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(false, JSON.parseObject(answer("geoGet", "")).getBooleanValue("success"));
        assertEquals("[]", answer("searchGeo", "\"\"")); // the search server refuses a blank keyword
    }

    /** The scanner that the page opened sees a QR code of the text; returns once the page has an answer. */
    private void scan(String text, BooleanSupplier answered) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo(); // mounted as the screen is: the frame needs no turning
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        BarcodeScanActivity scan = (BarcodeScanActivity) screens.open(BarcodeScanActivity.class,
                screens.nextStarted(page.activity(), 2000));
        ZXingScannerView view = scan.findViewById(com.lorvono.xdzl.R.id.zxing);
        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // the camera's frame (NV21): a QR code held inside the viewfinder, on a white field
        screens.waitFor(() -> view.getFramingRectInPreview(size.width, size.height) != null, 3000); // camera set up
        Rect in = view.getFramingRectInPreview(size.width, size.height);
        // NV21 is width*height luma bytes followed by half as many chroma bytes; a 640x480
        // preview, for example, gives 307200 + 153600 = 460800. Only the luma plane is filled,
        // with 255 as white.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        // The code is square, as wide as the framing rect's shorter side, and drawn from its
        // top-left corner; each module goes to row in.top+y, column in.left+x of the row-major
        // luma plane.
        int side = Math.min(in.width(), in.height());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                frame[(in.top + y) * size.width + in.left + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The same frame is fed on each pass of waitFor until the page is answered or 5 s pass.
        screens.waitFor(() -> {
            view.onPreviewFrame(frame, camera);
            return answered.getAsBoolean();
        }, 5000);
        // A successful scan finishes the scanner activity.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void barcode() throws Exception {
        page.call("Ql-Data", "openBarcode", "");
        scan("https://mpa.shop.example/item/9", () -> !page.callbacks().isEmpty());
        // The scanned text reaches the page as a JSON string.
        assertEquals("\"https://mpa.shop.example/item/9\"", page.callbacks().get(0));
    }

    /** Ql-Media's openQrcode (a DCloud feature): the text goes back to the calling page's callback. */
    @Test
    public void qrcode() throws Exception {
        page.feature("Ql-Media", "openQrcode", "{}");
        // The bridge script expected for the page's first feature callback: status 1, with the
        // result inside its message.
        String done = "plus.bridge.callbackFromNative('PlusCallback1',{status:1,message:'{\"result\":\"https://mpa.shop.example/item/9\"}',keepCallback:false});";
        scan("https://mpa.shop.example/item/9", () -> page.scripts().contains(done));
        assertTrue(page.scripts().contains(done));
    }

    @Test
    public void others() {
        assertEquals("{\"pinyin\":\"zhong,wen\"}", answer("toPinyin", "{\"data\":\"中文\"}"));
        String id = answer("getClientId", "{}");
        // The client id is 32 lowercase hex digits in a JSON string, and getGtStatus answers with
        // the same value.
        assertTrue(id, id.matches("\"[0-9a-f]{32}\""));
        assertEquals(id, answer("getGtStatus", "{}"));
        ShadowLog.clear();
        // The empty id sends nothing, so the one logged sendReq failure comes from the second
        // call.
        page.call("Ql-Data", "openMiniProgram", "[\"\", \"pages/index\"]"); // no mini program: nothing sent
        page.call("Ql-Data", "openMiniProgram", "[\"gh_placeholder_2\", \"pages/index\"]");
        // WeChat is not installed here: the SDK takes the launch request and refuses it
        assertEquals(1, ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(l -> l.msg.contains("sendReq failed")).count());
    }
}
