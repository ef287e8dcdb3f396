/*
 * Checks the rules under the sign-in paths: the slider puzzle's tolerance and its cancel, the
 * 60-second resend countdown, refusals shown with the server's message, and the consent box. It
 * also covers the WeChat entry screen's handling of failed codes, cancels, messages and launches,
 * the slider's range on old Android, and how the request layer reports answers that are not JSON
 * objects. SMS tests reach the code screen through smsScreen, every screen is driven with the
 * SignIn helper, and the model Context is cleared after each test.
 */
package com.lorvono.xdzl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.common.base.BaseParam;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.ui.activity.login.LoginMyAccountActivity;
import com.lorvono.xdzl.utils.AuthUtils;
import com.lorvono.xdzl.utils.RequestUtils;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.lorvono.xdzl.ui.activity.login.LoginActivity;
import com.lorvono.xdzl.ui.activity.login.SafeLoginActivity;
import com.lorvono.xdzl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.Backend;

/** The slider captcha, the code countdown and the error paths the sign-in jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInRulesTest {

    private final SignIn u = new SignIn();

    @After
    public void signOut() {
        // Removes the stored user and session so each test starts from the same empty sign-in
        // state.
        Context.clear();
    }

    /**
     * Opens the login screen, moves to the SMS screen through its button and types the phone,
     * leaving the code still to be requested.
     */
    private SafeLoginActivity smsScreen(String mobile) {
        LoginActivity login = u.loginScreen();
        u.click(login, R.id.safe_login_btn);
        SafeLoginActivity safe = u.next(login, SafeLoginActivity.class);
        SignIn.type(safe, R.id.phone, mobile);
        return safe;
    }

    @Test
    public void sliderWithinToleranceSendsCodeThenButtonCountsDown() {
        SafeLoginActivity safe = smsScreen("13800000001");
        Button get = safe.findViewById(R.id.get_vertify_btn);
        u.click(safe, R.id.get_vertify_btn);
        u.puzzle();
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // closing the puzzle gives the button back
        u.s.idle();
        assertTrue(get.isEnabled());

        u.click(safe, R.id.get_vertify_btn);
        int hole = u.puzzle();
        // Misses by 30, below the hole when it is past 140 and above it otherwise: hole 200 gives
        // 170 and hole 100 gives 130. This miss must be refused with the dialog still open, while
        // hole + 5 below is accepted, so the tolerance lies between 5 and 30.
        u.slide(hole > 140 ? hole - 30 : hole + 30);
        u.toast("拼图位置不对，请重试");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        u.slide(hole + 5);
        u.toast("发送验证码成功！");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        assertFalse(get.isEnabled());
        // The resend button counts down from 60 s. After 30 s it reads 30s, and after 31 more (61
        // s in all) it shows its label again and is enabled.
        assertEquals("60s", get.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", get.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isEnabled());

        // a wrong code keeps the user on the screen with the server's word; the code sent still works
        String code = u.smsCode("13800000001", "LOGIN_VERIFY");
        // Types a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        SignIn.type(safe, R.id.verify, code.equals("000000") ? "111111" : "000000");
        u.click(safe, R.id.login);
        u.toast("短信验证码错误");
        // The login button is back at its resting label, so the user can try again with the code
        // already sent.
        assertEquals("登录", ((Button) safe.findViewById(R.id.login)).getText().toString());
        SignIn.type(safe, R.id.verify, code);
        u.click(safe, R.id.login);
        u.home(safe);
    }

    @Test
    public void codeForUnknownPhoneIsRefused() {
        SafeLoginActivity safe = smsScreen("13700000000");
        u.click(safe, R.id.get_vertify_btn);
        u.toast("该手机号未注册");
        // No puzzle opens for an unknown phone, and the code button must be enabled again.
        assertTrue(u.s.waitFor(() -> safe.findViewById(R.id.get_vertify_btn).isEnabled(), 5000));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = u.loginScreen();
        SignIn.type(login, R.id.phone, "13800000001");
        SignIn.type(login, R.id.password, "654321");
        u.click(login, R.id.login);
        u.toast("密码错误");
        Button btn = login.findViewById(R.id.login);
        assertTrue(btn.isEnabled());
        assertEquals("登录", btn.getText().toString());
        assertEquals("", Context.getSession());
    }

    @Test
    public void nothingWithoutConsent() {
        // Opened with SignIn.start instead of loginScreen, which the other tests use; here the
        // login must be refused for lack of consent and lead to no next screen.
        LoginActivity login = u.start(LoginActivity.class);
        SignIn.type(login, R.id.phone, "13800000001");
        SignIn.type(login, R.id.password, "123456");
        u.click(login, R.id.login);
        u.toast("请勾选同意用户隐私政策！");
        assertNull(u.s.nextStarted(login, 1000));
    }

    @Test
    public void weChatCodeUnknownToServerFails() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "no-such-code";
        Bundle b = new Bundle();
        resp.toBundle(b);
        // A code the backend does not know must give a failure toast, and the entry screen must
        // finish.
        WXEntryActivity entry = u.s.open(WXEntryActivity.class, u.fromWeChat(b));
        u.toast("登录失败");
        assertTrue(u.s.waitFor(entry::isFinishing, 5000));
        assertEquals("", Context.getSession());
        // cancelled in WeChat: no code, the screen closes
        resp.code = null;
        // toBundle writes over the earlier values in the reused bundle.
        resp.toBundle(b);
        assertTrue(u.s.open(WXEntryActivity.class, u.fromWeChat(b)).isFinishing());
    }

    @Test
    public void weChatMessageOpensTheAppAndKeepsItsExtra() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "{\"page\":\"feeds\",\"id\":3001}";
        Bundle b = new Bundle();
        req.toBundle(b);
        // A message from WeChat leads to MainActivity, and its messageExt text is kept unchanged
        // in Context.
        WXEntryActivity entry = u.s.open(WXEntryActivity.class, u.fromWeChat(b));
        u.next(entry, MainActivity.class);
        assertEquals("{\"page\":\"feeds\",\"id\":3001}", Context.getWxMsg());
    }

    @Test
    public void weChatLaunchOpensTheApp() {
        Bundle b = new Bundle();
        new LaunchFromWX.Req().toBundle(b);
        WXEntryActivity entry = u.s.open(WXEntryActivity.class, u.fromWeChat(b));
        u.next(entry, MainActivity.class);
    }

    @Test
    public void storedUserWithoutPhoneCanTapLoginAgain() {
        // A stored user with no mobile field; after the login tap, the button must be enabled
        // again and show its resting label.
        Context.setUser("{\"uid\":10005,\"name\":\"微信用户\",\"avatar_url\":\"\"}");
        Context.setSession("ended");
        LoginMyAccountActivity mine = u.start(LoginMyAccountActivity.class);
        SignIn.type(mine, R.id.password, "123456");
        u.click(mine, R.id.login);
        Button btn = mine.findViewById(R.id.login);
        assertTrue(btn.isEnabled());
        assertEquals("登录", btn.getText().toString());
    }

    /** Before Android O the slider has no setMin; its range is still the picture's width. */
    @Test
    public void sliderSpansThePictureBeforeAndroidO() {
        SafeLoginActivity safe = smsScreen("13800000001");
        Bitmap picture = Bitmap.createBitmap(280, 140, Bitmap.Config.ARGB_8888);
        // SDK_INT is saved, set to N_MR1 (API 25, the release before O) for the captcha build
        // only, and restored in the finally block so later tests see the real level even if the
        // call throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            AuthUtils.createImageCaptcha(safe, "13800000001", "LOGIN_VERIFY", picture, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), 70, null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(280, ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar)).getMax());
    }

    /** An answer that is no JSON object (a list, a proxy's error page) reaches the caller as a failure. */
    @Test
    public void answersThatAreNoObjectFail() {
        byte[] page = "<html><style>body{margin:0}</style><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
        Backend b = Backend.start();
        // Three failing answers: a JSON list with status 200 from the boss gateway, and an HTML
        // 502 page from both the boss gateway and a mobile path. Each must reach onFailure with
        // the code error.
        b.method("wbm.boss.test.list", req -> new Backend.Raw(200, "application/json", "[1,2]".getBytes(StandardCharsets.UTF_8)));
        b.method("wbm.boss.test.page", req -> new Backend.Raw(502, "text/html", page));
        b.path("/mobile/test/page", req -> new Backend.Raw(502, "text/html", page));
        assertEquals("error", failure(cb -> RequestUtils.bossApi("test.list", cb)));
        assertEquals("error", failure(cb -> RequestUtils.bossApi("test.page", cb)));
        assertEquals("error", failure(cb -> RequestUtils.mobileApi("/mobile/test/page", cb)));
        // the request parameters name the gateway method under the key the gateways read
        assertEquals("lorvono.th.test", new BaseParam().setMethod("lorvono.th.test").build().get("method"));
    }

    /**
     * Runs one request with a callback that records either success or the failure code, and
     * returns that value, or null if no callback has run by the end of the wait. The
     * AtomicReference carries the value across from whichever thread runs the callback.
     */
    private String failure(Consumer<ResponseResult> call) {
        AtomicReference<String> got = new AtomicReference<>();
        call.accept(new ResponseResult() {
            @Override
            public void onSuccess(Object result) {
                got.set("success");
            }

            @Override
            public void onFailure(String code, String msg) {
                got.set(code);
            }
        });
        u.s.waitFor(() -> got.get() != null, 5000);
        return got.get();
    }
}
