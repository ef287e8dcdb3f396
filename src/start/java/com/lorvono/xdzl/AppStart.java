package com.lorvono.xdzl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorvono.xdzl.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The start: the manifest's application is created by Robolectric, then the launcher activity opens; the screens the app
 * opens on its own are followed, printed and saved under target/screens. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens screens = new Screens();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = screens.open(MainActivity.class, launch);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        if (asked != null) {
            // the user allows what the launcher asks for
            System.out.println("[screen] asks for " + Arrays.toString(asked.requestedPermissions));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        screens.follow(main, 8000);
    }
}
