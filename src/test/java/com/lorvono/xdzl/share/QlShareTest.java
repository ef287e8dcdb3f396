package com.lorvono.xdzl.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.utils.ImageUtils;
import com.lorvono.xdzl.wxapi.WXEntryActivity;
import com.lorvono.xdzl.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J17: Ql-Share, its WeChat requests and WeChat's answers back to the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QlShareTest {

    private Screens screens;
    private PageHost host;

    @Before
    public void setUp() {
        screens = new Screens();
        host = PageHost.on(screens, PageHost.startLoggedIn(screens));
    }

    private String share(String picture) {
        return "{\"type\":\"wx\",\"url\":\"https://mpa.shop.example/app/WX_APP_ID\",\"title\":\"三叶小店\",\"description\":\"上新\","
                + "\"picture\":\"" + picture + "\",\"scene\":1}";
    }

    /** WeChat answers: its entry activity handles the answer and closes. */
    private void answer(Class<? extends Activity> entry, BaseResp resp) {
        assertTrue(screens.open(entry, Wx.answer(entry, resp)).isFinishing());
    }

    @Test
    public void shareSendsThePictureAndWeChatsAnswerReachesThePage() {
        host.call("Ql-Share", "share", share("http://res.shop.example/item/shop-501.png"));
        // downloaded from the picture host, made a thumbnail, sent: the real opensdk finds no WeChat here
        assertTrue(screens.waitFor(() -> Wx.refusals() == 1, 5000));
        assertEquals(Collections.emptyList(), host.callbacks());
        answer(WXEntryActivity.class, new SendMessageToWX.Resp());
        assertEquals(Collections.singletonList("\"\""), host.callbacks());
    }

    @Test
    public void payAnswersComeToThePayEntryAndOtherCalls() throws Exception {
        assertEquals(false, host.call("Ql-Share", "isWxInstalled", "{}")); // returned to the page
        host.call("Ql-Share", "doPay", "{\"paySign\":{\"partnerid\":\"p1\",\"prepayId\":\"wx201\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"paySign\":\"s\"}}");
        assertEquals(1, Wx.refusals());
        PayResp unpaid = new PayResp();
        unpaid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(WXPayEntryActivity.class, unpaid);
        assertEquals(Collections.singletonList("-2"), host.callbacks());

        // a picture that is not one (the host has none of that name) sends nothing and breaks nothing
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        host.call("Ql-Share", "share", share("http://res.shop.example/item/none.png"));
        screens.waitFor(() -> !crashes.isEmpty(), 2000);
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(1, Wx.refusals());

        // a picture read from a file; sign-in and mini-program requests go to WeChat too
        File file = new File(host.activity().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.call("Ql-Share", "share", share("file://" + file.getPath()));
        host.call("Ql-Share", "sendAuthRequest", "[null,\"\",{}]");
        host.call("Ql-Share", "gotoMpa", "[null,\"\",{\"userName\":\"gh_placeholder_3\",\"path\":\"/pages/start\"}]");
        assertEquals(4, Wx.refusals());
        assertEquals(Arrays.asList("-2"), host.callbacks()); // no answer yet for the last share
    }

    /** ImageUtils, which makes the pictures' thumbnails and backgrounds. */
    @Test
    public void pictureHelpers() {
        List<Bitmap> loaded = new ArrayList<>();
        ImageUtils.getInstance().loadDrawable("/no/such/picture.png", loaded::add); // loads as nothing
        screens.waitFor(() -> !loaded.isEmpty(), 3000);
        assertEquals(Collections.singletonList(null), loaded);
        Bitmap immutable = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertNotSame(immutable, ImageUtils.blur(host.activity(), immutable, 25f)); // blurred into a picture of its own
    }
}
