/*
 * Checks how a push payload reaches the app's open pages and when it also becomes a notification,
 * reading the scripts the page host recorded as what the pages were sent. process replaces the
 * system's running-process list with one entry for this process id, which is how each test puts
 * the app in the background or foreground before pushing. push hands bytes to the push manager and
 * waits for a new script; tap then fires a notification's content intent and checks both the click
 * event on the page and the activity it starts.
 */
package com.lorvono.xdzl.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** J35: a push payload reaches the open pages, in the background also as a notification whose tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private Screens screens;
    private PageHost page;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        screens = new Screens();
        page = PageHost.on(screens, PageHost.startLoggedIn(screens));
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** This process as the system lists it: its name and importance. */
    private void process(String name, int importance) {
        // The entry uses this process's own pid, so the app matches it to itself by pid and then
        // reads its name and importance.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(name, android.os.Process.myPid(), null);
        p.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    private Intent tap(Notification n) throws Exception {
        // The content intent must be created immutable.
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        n.contentIntent.send();
        screens.idle();
        // The newest script must be the click event carrying a badge field.
        assertTrue(page.scripts().get(page.scripts().size() - 1).contains("EVENT__LISTENER____['push.msg.click']({\"badge\""));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Hands the payload to the push stand-in and waits until the pages were sent the event with it. */
    private String push(String payload, String event) {
        // The script count before delivery lets the wait detect the one the payload adds.
        int before = page.scripts().size();
        PushManager.getInstance().deliverPayload(app, payload.getBytes(StandardCharsets.UTF_8));
        // The wait's result is not checked; a missing script fails the event check below instead.
        screens.waitFor(() -> page.scripts().size() > before, 5000);
        List<String> scripts = page.scripts();
        String script = scripts.get(scripts.size() - 1);
        assertTrue(script, script.contains("EVENT__LISTENER____['" + event + "']("));
        return script;
    }

    @Test
    public void inTheBackgroundAPayloadShowsANotificationWhoseTapOpensTheApp() throws Exception {
        // A cached process counts as in the background, so a notification is expected.
        process(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        String payload = "{\"body\":\"您有一个新订单\",\"id\":7}";
        // The pages get the payload as an escaped JSON string under "message".
        assertTrue(push(payload, "push.msg.receive").contains("\"message\":\"{\\\"body\\\":\\\"您有一个新订单\\\",\\\"id\\\":7}\""));
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您有一个新订单", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(payload, tap(n).getStringExtra("message"));
    }

    @Test
    public void inTheForegroundOnlyThePagesHearAndFromAnotherProcessTheLauncherIntentOpensTheApp() throws Exception {
        // With no process list set, the page hears the push and no notification is made.
        push("hello", "push.msg.receive");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // The only listed process is foreground but carries the push-service suffix, not the
        // package name.
        process(app.getPackageName() + ":pushservice", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertTrue(push("hello", "push.msg.receive").contains("\"message\":\"hello\""));
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        // A payload that is not JSON gets the fixed notification text, while the tap still hands
        // on the raw "hello".
        assertEquals("你有一条未读消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("hello", tap(n).getStringExtra("message"));
    }
}
