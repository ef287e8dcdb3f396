/*
 * Drives each sign-in path under Robolectric through the app's own screens: password, stored
 * account, SMS code with the slider puzzle, registration, password reset, WeChat, and WeChat
 * binding with company suggestions. Each test walks from screen to screen with the SignIn helper,
 * typing into views by id, clicking, and following the next activity started, and most end with
 * SignIn.home. Several tests then read what the sign-in left in the model Context. The one test
 * that replaces a gateway method puts LoginApi's handlers back in a finally block, and the stored
 * user and session are cleared after every test.
 */
package com.lorvono.xdzl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.lorvono.xdzl.ui.activity.login.ForgetPasswordActivity;
import com.lorvono.xdzl.ui.activity.login.LoginActivity;
import com.lorvono.xdzl.ui.activity.login.LoginMyAccountActivity;
import com.lorvono.xdzl.ui.activity.login.LoginWithBindWxActivity;
import com.lorvono.xdzl.ui.activity.login.RegisterActivity;
import com.lorvono.xdzl.ui.activity.login.SafeLoginActivity;
import com.lorvono.xdzl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import backend.Backend;
import backend.LoginApi;

/** J2-J9: each sign-in job from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own SignIn
     * helper and nothing it holds carries over.
     */
    private final SignIn u = new SignIn();

    @After
    public void signOut() {
        // This runs after each test, failed ones included, so a user or session saved by one
        // sign-in cannot leave the next test already signed in.
        Context.clear();
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = u.loginScreen();
        SignIn.type(login, R.id.phone, "13800000001");
        SignIn.type(login, R.id.password, "123456");
        u.click(login, R.id.login);
        u.home(login);
        assertEquals("三叶小店", Context.getShop().getShopName());
    }

    /** A gateway that answers a user without a shop with no shop (not an error): the sign-in goes on. */
    @Test
    public void passwordLoginWithoutShop() {
        // Replaces the gateway's shop lookup with a handler that returns the stored shop whose uid
        // equals the request's value, so a user who owns no shop gets what find yields for no
        // match rather than an error.
        Backend.start().method("wbm.tp.shop.get_plus", req -> Backend.store().find("shops", s -> req.get("value").equals(s.getString("uid"))));
        try {
            LoginActivity login = u.loginScreen();
            SignIn.type(login, R.id.phone, "13800000002");
            SignIn.type(login, R.id.password, "123456");
            u.click(login, R.id.login);
            u.home(login); // the launcher goes on to the pages without a shop too
            assertEquals(10002L, UserModel.loadFromContext().getUid());
        } finally {
            // Registers LoginApi's handlers again even when an assertion above fails, so the
            // replaced shop lookup does not carry into tests that run after this one.
            LoginApi.register(Backend.start());
        }
    }

    @Test
    public void oneTapLoginIsNotAvailable() {
        LoginActivity login = u.loginScreen();
        TextView oneTap = login.findViewById(R.id.self_phone_login);
        assertFalse(oneTap.isClickable());
        assertEquals("", oneTap.getText().toString());
        // The one-tap button must be inert: it is not clickable, and a click on it must lead to no
        // other screen.
        u.click(login, R.id.self_phone_login);
        assertNull(u.s.nextStarted(login, 1000));
    }

    @Test
    public void storedAccountLogin() {
        // an earlier sign-in left the user; its session has since ended on the server
        Context.setUser("{\"uid\":10001,\"name\":\"张三\",\"mobile\":\"13800000001\",\"avatar_url\":\"http://res.shop.example/item/avatar-10001.png\"}");
        Context.setSession("ended");
        // The stored account screen opens from the saved user alone, and only the password is
        // typed before logging in.
        LoginMyAccountActivity mine = u.start(LoginMyAccountActivity.class);
        assertEquals("张三", ((TextView) mine.findViewById(R.id.userName)).getText().toString());
        SignIn.type(mine, R.id.password, "123456");
        u.click(mine, R.id.login);
        u.home(mine);
    }

    @Test
    public void smsLogin() {
        LoginActivity login = u.loginScreen();
        u.click(login, R.id.safe_login_btn);
        SafeLoginActivity safe = u.next(login, SafeLoginActivity.class);
        SignIn.type(safe, R.id.phone, "13800000001");
        u.click(safe, R.id.get_vertify_btn);
        // The value SignIn.puzzle returns is the slider position that solves the puzzle, so
        // sliding to it lets the code go out.
        u.slide(u.puzzle());
        u.toast("发送验证码成功！");
        // The code comes from SignIn.smsCode for this phone and the LOGIN_VERIFY purpose, so the
        // test needs no fixed code.
        SignIn.type(safe, R.id.verify, u.smsCode("13800000001", "LOGIN_VERIFY"));
        u.click(safe, R.id.login);
        u.home(safe);
        assertEquals(10001L, UserModel.loadFromContext().getUid());
    }

    @Test
    public void registerThenPasswordLogin() {
        LoginActivity login = u.loginScreen();
        u.click(login, R.id.register_btn);
        RegisterActivity reg = u.next(login, RegisterActivity.class);
        SignIn.type(reg, R.id.phone, "13900000006");
        u.click(reg, R.id.get_vertify_btn);
        u.slide(u.puzzle());
        SignIn.type(reg, R.id.verify, u.smsCode("13900000006", "REGISTER_VERIFY"));
        SignIn.type(reg, R.id.password, "abc12345");
        u.click(reg, R.id.register_btn);
        u.toast("注册成功");
        LoginActivity again = u.next(reg, LoginActivity.class);
        // The login screen reached after registering needs the consent box ticked again;
        // nothingWithoutConsent shows that a login without consent is refused.
        u.click(again, R.id.acceptView);
        SignIn.type(again, R.id.phone, "13900000006");
        SignIn.type(again, R.id.password, "abc12345");
        u.click(again, R.id.login);
        u.home(again);
    }

    @Test
    public void resetPasswordThenLogin() {
        LoginActivity login = u.loginScreen();
        u.click(login, R.id.forget_btn);
        ForgetPasswordActivity forget = u.next(login, ForgetPasswordActivity.class);
        SignIn.type(forget, R.id.phone, "13800000009");
        u.click(forget, R.id.get_vertify_btn);
        u.slide(u.puzzle());
        SignIn.type(forget, R.id.vertify, u.smsCode("13800000009", "PWD_RESET"));
        SignIn.type(forget, R.id.password, "new-pass-9");
        u.click(forget, R.id.login);
        u.toast("密码重置成功！");
        // Once the reset screen is finishing, the first login screen below it takes the new
        // password.
        u.s.waitFor(forget::isFinishing, 1000);
        SignIn.type(login, R.id.phone, "13800000009");
        SignIn.type(login, R.id.password, "new-pass-9");
        u.click(login, R.id.login);
        u.home(login);
    }

    /** The user taps the WeChat button, agrees in WeChat, and WeChat hands the app the auth code. */
    private WXEntryActivity weChatAnswers(String code) {
        u.click(u.loginScreen(), R.id.weixin_btn);
        // Builds the SendAuth response WeChat would return with this code and writes it into a
        // Bundle with toBundle; the bundle goes through SignIn.fromWeChat, and the WXEntryActivity
        // opened with it is returned for the caller to follow.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        return u.s.open(WXEntryActivity.class, u.fromWeChat(b));
    }

    @Test
    public void weChatLogin() {
        u.home(weChatAnswers("wx-code-zhangsan"));
        assertEquals("13800000001", UserModel.loadFromContext().getMobile());
    }

    @Test
    public void weChatUserWithoutPhoneBindsOne() {
        WXEntryActivity entry = weChatAnswers("wx-code-wangwu");
        // The entry screen starts MainActivity, which in turn opens the bind screen for this
        // WeChat user who has no phone.
        LoginWithBindWxActivity bind = u.next(u.next(entry, MainActivity.class), LoginWithBindWxActivity.class);
        assertEquals("王五", ((TextView) bind.findViewById(R.id.userName)).getText().toString());
        SignIn.type(bind, R.id.company, "三叶");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the field waits for typing to pause
        View box = bind.findViewById(R.id.companyBox);
        u.s.waitFor(() -> box.getVisibility() == View.VISIBLE, 10000);
        ListView list = bind.findViewById(R.id.companyList);
        // Picks the first suggestion; the company field then holds the suggestion's full name, not
        // the typed prefix.
        list.performItemClick(null, 0, 0);
        assertEquals("三叶科技", ((TextView) bind.findViewById(R.id.company)).getText().toString());
        SignIn.type(bind, R.id.phone, "13900000008");
        u.click(bind, R.id.get_vertify_btn);
        u.slide(u.puzzle());
        SignIn.type(bind, R.id.verify, u.smsCode("13900000008", "REGISTER_VERIFY"));
        u.click(bind, R.id.login);
        u.home(bind);
        assertEquals("13900000008", UserModel.loadFromContext().getMobile());
    }

    /** The suggestions change on the main thread only, together with the list's notice of it. */
    @Test
    public void companySuggestionsChangeWithTheList() {
        // Adds a WeChat record so the backend knows this code; the record carries no mobile, so
        // this user also lands on the bind screen.
        Backend.store().insert("weixin", new com.alibaba.fastjson.JSONObject().fluentPut("code", "wx-code-zhaoliu")
                .fluentPut("openid", "oWx30001").fluentPut("nickname", "赵六"));
        WXEntryActivity entry = weChatAnswers("wx-code-zhaoliu");
        LoginWithBindWxActivity bind = u.next(u.next(entry, MainActivity.class), LoginWithBindWxActivity.class);
        View box = bind.findViewById(R.id.companyBox);
        ListView list = bind.findViewById(R.id.companyList);
        SignIn.type(bind, R.id.company, "三叶");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        u.s.waitFor(() -> box.getVisibility() == View.VISIBLE, 10000);
        assertEquals(1, list.getCount());
        SignIn.type(bind, R.id.company, "无此公司");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the lookup is sent
        // The adapter's count is read straight from its data, while the ListView's count is the
        // one it last took in, so the two differ if the data changes without the list being told.
        ListAdapter adapter = list.getAdapter();
        long end = System.currentTimeMillis() + 3000; // the answer arrives while the main thread is busy
        // Spins for up to 3 s without running the main looper and leaves early only if the
        // adapter's count drifts from the list's. The assertion after the loop fails exactly when
        // the answer changed the suggestions off the main thread.
        while (System.currentTimeMillis() < end && adapter.getCount() == list.getCount()) {
            Thread.yield();
        }
        assertEquals(list.getCount(), adapter.getCount());
        u.s.waitFor(() -> box.getVisibility() == View.INVISIBLE, 10000);
        assertEquals(0, list.getCount());
    }
}
