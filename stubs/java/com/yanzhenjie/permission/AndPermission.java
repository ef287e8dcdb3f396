// Stand-in for the AndPermission SDK: with(ctx).runtime().permission(..).onGranted(..).onDenied(..).start().
// start() checks the grant state now. If all are granted, onGranted gets them; otherwise, when the
// context is an Activity, the missing ones are asked with Activity.requestPermissions, and onDenied
// gets the ones missing at this moment.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Below API 23 no permission counts as missing, so onGranted runs with every asked permission.
 * onDenied runs before the user answers the system dialog, unlike AndPermission, which waits for
 * that answer.
 */
public class AndPermission {

    private static final int REQUEST_CODE = 43;

    public static Options with(Context context) {
        return new Options(context);
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }
    }

    public static class RuntimeOption {
        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, permissions);
        }
    }

    public static class PermissionRequest {
        private final Context context;
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String p : permissions) {
                    if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(p);
                    }
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
                return;
            }
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
            if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
