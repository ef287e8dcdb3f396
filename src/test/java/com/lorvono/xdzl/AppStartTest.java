/*
 * Checks the app's launch in Robolectric. Each test builds a fresh Screens, reloads and clears the
 * stored preferences, then opens the launcher activity and reads which screen it starts next.
 * Without a stored session the launcher goes to the login screen and requests four permissions.
 * With a session made by the backend for user 10001, it goes to the pages entry and stores the
 * user's shop. The version test edits the backend's version row in place and restores it in a
 * finally block, so later tests see the original values.
 */
package com.lorvono.xdzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.features.impl.DataFeatureImpl;
import com.lorvono.xdzl.ui.activity.LiveComponet;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.lorvono.xdzl.ui.activity.login.LoginActivity;
import com.lorvono.xdzl.utils.AppUtils;
import com.taobao.weex.WXSDKEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import io.dcloud.PandoraEntry;

/** J1: the application's start and the launcher's session check. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Screens screens;
    private Application app;

    /**
     * The launcher activity of the latest launch(); the permission and dialog checks read it after
     * launch returns.
     */
    private Activity main;

    @Before
    public void setUp() {
        // Screens must come first: its constructor nulls model.Context's static preferences field,
        // so the load below starts from this run's application and not from a previous test's
        // preferences.
        screens = new Screens();
        app = RuntimeEnvironment.getApplication();
        // model.Context keeps its preferences in a static field across tests
        com.lorvono.xdzl.model.Context.load(app);
        com.lorvono.xdzl.model.Context.clear();
    }

    private Intent launch() {
        // The package's launch intent, as the system sends it; open also runs the main looper
        // once, so MainActivity's start-up work begins before the wait below.
        main = screens.open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Waits up to 10 s; nextStarted skips intents without a component, such as the permission
        // request, so only an app screen counts.
        Intent next = screens.nextStarted(main, 10000);
        assertNotNull("the launcher opens a next screen", next);
        return next;
    }

    @Test
    public void withoutSessionOpensLogin() {
        // Registrations made while the application starts: both data module names map to the same
        // class.
        assertEquals(DataFeatureImpl.class, WXSDKEngine.getModuleClass("Ql-Data"));
        assertEquals(DataFeatureImpl.class, WXSDKEngine.getModuleClass("Ql-PGData"));
        assertEquals(LiveComponet.class, WXSDKEngine.getComponentClass("live-component"));
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        // Lists compare element by element, so the launcher must request exactly these four
        // permissions in this order.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void withStoredSessionOpensThePages() {
        // A session for user 10001 stored before launch makes the launcher skip the login screen.
        com.lorvono.xdzl.model.Context.setSession(Backend.store().newSession(10001));
        Intent next = launch();
        assertEquals(PandoraEntry.class.getName(), next.getComponent().getClassName());
        // the shop of the user is stored on the way
        assertEquals(true, com.lorvono.xdzl.model.Context.getString(com.lorvono.xdzl.model.Context.SHOP).contains("501"));
        // the version file names this version: no update prompt
        Activity pages = screens.open(PandoraEntry.class, next);
        // The condition never holds, so this just runs the looper for 1.5 s, giving the version
        // check time to answer and any prompt time to show.
        screens.waitFor(() -> false, 1500);
        // Both activities are checked because dialogs() matches a dialog only to the activity its
        // context unwraps to.
        assertTrue(Screens.dialogs(main).isEmpty() && Screens.dialogs(pages).isEmpty());
    }

    /** A newer version in the version file: its prompt shows over the screen the start goes on to, with a session or not. */
    @Test
    public void newerVersionPromptsOverTheNextScreen() {
        // The first row of the backend's version table is changed in place; the clone keeps its
        // values to write back afterwards.
        JSONObject version = Backend.store().table("app_version").getJSONObject(0);
        JSONObject was = (JSONObject) version.clone();
        version.fluentPut("code", 2).fluentPut("desc", "修复了直播卡顿");
        try {
            // The first launch has no session and the prompt shows over login; after a session is
            // set, the second launch shows it over the pages entry.
            prompted(screens.open(LoginActivity.class, launch()));
            com.lorvono.xdzl.model.Context.setSession(Backend.store().newSession(10001));
            prompted(screens.open(PandoraEntry.class, launch()));
        } finally {
            // Puts the cloned values back into the shared row even when an assertion above failed.
            version.putAll(was);
        }
    }

    private void prompted(Activity next) {
        // Waits up to 5 s for a dialog. texts lists visible texts depth first, so the expected
        // order is title, message, then the button.
        assertTrue(screens.waitFor(() -> !Screens.dialogs(next).isEmpty(), 5000));
        AlertDialog prompt = (AlertDialog) Screens.dialogs(next).get(0);
        assertEquals(List.of("版本更新", "修复了直播卡顿", "OK"), Screens.texts(prompt.getWindow().getDecorView()));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The user may refuse the phone state the launcher asks for: then there is no device id, and no crash. */
    @Test
    public void noDeviceIdWithoutPhoneState() {
        // Both the app permission and the telephony shadow's own check are denied, so neither path
        // can yield a device id.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertNull(AppUtils.getUniqueID(app));
    }
}
