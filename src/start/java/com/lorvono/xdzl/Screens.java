package com.lorvono.xdzl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lorvono.xdzl.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Drives the app in Robolectric the way Android would: starts the backend stand-in, opens activities from the intents
 * the app starts, runs the main looper while network answers arrive, and prints and saves each screen.
 */
public class Screens {

    private final List<Activity> opened = new ArrayList<>();
    private final File shots = new File("target/screens");
    private int count;

    public Screens() {
        Backend.start();
        shots.mkdirs();
        // an installed app has a native library folder (Fresco's SoLoader reads it)
        File libs = new File("target/native-libs");
        libs.mkdirs();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        // the device's media store with a few photos and videos, and its back camera
        DeviceMediaStore.install();
        DeviceCamera.install();
        // each run is a fresh process: model.Context reads this run's preferences, not a previous run's
        try {
            Field prefs = com.lorvono.xdzl.model.Context.class.getDeclaredField("mPreferences");
            prefs.setAccessible(true);
            prefs.set(null, null);
            // ButterKnife turns clicks back on by a post to the main looper, which a previous run's looper reset drops
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes an activity for the intent, as the system does for startActivity. */
    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        T a = c.get();
        opened.add(a);
        if (a instanceof MainActivity) {
            // MainActivity sets Fresco up for a device's native libraries (libimagepipeline.so), which this JVM lacks;
            // the same pipeline with Java code only, so pictures load instead of failing on Fresco's threads
            Fresco.initialize(a, ImagePipelineConfig.newBuilder(a.getApplicationContext()).setDownsampleEnabled(true)
                    .experiment().setNativeCodeDisabled(true).build());
        }
        idle();
        return a;
    }

    /** Runs the main looper until the condition holds or the time runs out. */
    public boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    public void idle() {
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the given one started (waiting for it), or null. */
    public Intent nextStarted(Activity from, long millis) {
        Intent[] got = new Intent[1];
        // intents with no component (e.g. the permission request) are not screens of the app
        waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null && got[0].getComponent() != null, millis);
        return got[0] != null && got[0].getComponent() != null ? got[0] : null;
    }

    /** Follows the screens the app opens by itself from the given one, printing and saving each. */
    public Activity follow(Activity a, long millis) throws Exception {
        show(a);
        while (true) {
            Intent next = nextStarted(a, millis);
            if (next == null) {
                return a;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            a = open(cls, next);
            show(a);
        }
    }

    /** Prints the activity's class and visible texts and saves a PNG of it. */
    public void show(Activity a) throws Exception {
        idle();
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + a.getClass().getName() + " " + texts);
        for (Dialog d : dialogs(a)) {
            System.out.println("[screen]   dialog " + texts(d.getWindow().getDecorView()));
        }
        View v = a.getWindow().getDecorView();
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            File f = new File(shots, String.format("%02d-%s.png", ++count, a.getClass().getSimpleName()));
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("[screen] saved " + f.getPath());
        }
    }

    /** The dialogs showing over the activity. */
    public static List<Dialog> dialogs(Activity a) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c != a && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == a && d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    /** The texts of the shown TextViews (hints of empty EditTexts) under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) {
                t = ((EditText) v).getHint();
            }
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
