package com.lorvono.xdzl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.activity.login.LoginActivity;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.ui.activity.MainActivity;
import com.lorvono.xdzl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.dcloud.PandoraEntry;

/** What the user does on the sign-in screens, for the tests of this package. */
class SignIn {

    /** The backend's log as printed (the SMS codes it would send are read from it). */
    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    final Screens s = new Screens();
    final Application app = RuntimeEnvironment.getApplication();

    SignIn() {
        // the user allowed what the launcher asks for at the first start
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
        com.lorvono.xdzl.model.Context.load(app);
        com.lorvono.xdzl.model.Context.clear();
    }

    /** Opens the launcher and the screen it goes to, which must be of the given class. */
    <T extends Activity> T start(Class<T> expected) {
        Activity main = s.open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return next(main, expected);
    }

    /** The sign-in screen the start opens, with the consent box ticked. */
    LoginActivity loginScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.acceptView);
        return login;
    }

    /** Opens the screen that the given one started, which must be of the given class. */
    <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = s.nextStarted(from, 10000);
        assertNotNull("no screen opened after " + from.getClass().getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return s.open(expected, i);
    }

    /** After a sign-in screen opened the launcher: the launcher opens the pages (the signed-in home). */
    void home(Activity from) {
        Intent i = s.nextStarted(next(from, MainActivity.class), 10000);
        assertNotNull(i);
        assertEquals(PandoraEntry.class.getName(), i.getComponent().getClassName());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    void click(Activity a, int id) {
        a.findViewById(id).performClick();
        s.idle();
    }

    void toast(String expected) {
        s.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the slider puzzle, finds where the piece fits in the picture and returns that offset (bg px). */
    int puzzle() {
        s.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        Bitmap bg = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        Bitmap piece = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.imageView2)).getDrawable()).getBitmap();
        int w = bg.getWidth(), h = bg.getHeight(), pw = piece.getWidth(), ph = piece.getHeight();
        int[] b = new int[w * h], p = new int[pw * ph];
        bg.getPixels(b, 0, w, 0, 0, w, h);
        piece.getPixels(p, 0, pw, 0, 0, pw, ph);
        int best = 0;
        long bestErr = Long.MAX_VALUE;
        for (int x = 0; x + pw <= w; x++) {
            for (int y = 0; y + ph <= h; y++) {
                long err = 0;
                for (int i = 0; i < pw; i += 4) {
                    for (int j = 0; j < ph; j += 4) {
                        for (int sh = 0; sh < 24; sh += 8) { // the hole is the piece at half brightness
                            err += Math.abs(2 * ((b[(y + j) * w + x + i] >> sh) & 0xff) - ((p[j * pw + i] >> sh) & 0xff));
                        }
                    }
                }
                if (err < bestErr) {
                    bestErr = err;
                    best = x + pw / 2;
                }
            }
        }
        return best;
    }

    /** Drags the slider to the offset and lets go. */
    void slide(int offset) {
        SeekBar bar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar);
        bar.setProgress(offset);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        s.idle();
    }

    /** The SMS code the backend logged for the phone (waiting for it). */
    String smsCode(String mobile, String type) {
        Pattern p = Pattern.compile("短信 " + mobile + " " + type + " 验证码 (\\d{6})");
        String[] code = new String[1];
        s.waitFor(() -> {
            Matcher m = p.matcher(LOG.toString());
            while (m.find()) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        }, 10000);
        assertNotNull("no SMS code logged for " + mobile, code[0]);
        return code[0];
    }

    /** The intent that WeChat starts to hand a response or request to the app, sent the way WeChat's SDK sends it. */
    Intent fromWeChat(Bundle message) {
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        message.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = message;
        args.content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
        assertTrue(MMessageActV2.send(weChat, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), sent.getComponent().getClassName());
        return sent;
    }

    static class Tee extends PrintStream {
        Tee(OutputStream out) {
            super(out, true);
        }

        @Override
        public void write(byte[] buf, int off, int len) {
            super.write(buf, off, len);
            synchronized (LOG) {
                LOG.write(buf, off, len);
            }
        }

        @Override
        public void write(int b) {
            super.write(b);
            synchronized (LOG) {
                LOG.write(b);
            }
        }
    }
}
