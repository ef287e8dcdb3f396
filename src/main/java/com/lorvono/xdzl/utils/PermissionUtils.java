/*
 * Wraps RxPermissions so that callers request runtime permissions and receive an Observable that
 * emits true once every requested permission is granted.
 */
package com.lorvono.xdzl.utils;

import android.Manifest;
import android.content.Context;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;

public class PermissionUtils {

    public static Observable<Boolean> checkPermission(Context context, String[] permission) {
        return RxPermissions.getInstance(context)
                .request(permission);
    }

    /**
     * Requests coarse location only.
     */
    public static Observable<Boolean> checkLocationPermission(Context context) {
        return checkPermission(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
    }
}
