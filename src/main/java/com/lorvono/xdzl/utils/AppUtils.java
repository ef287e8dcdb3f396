/*
 * Static helpers that look up the state of the app's own process and of other packages. isAppAlive
 * and isAppForeground both go through getProcess, which finds the running-process entry whose pid
 * matches this process. isInstall scans the installed package list, toApp starts an activity from
 * an action and a category, and getUniqueID reads the device IMEI once the phone-state permission
 * is granted.
 */
package com.lorvono.xdzl.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class AppUtils {


    /*判断系统是否启动*/
    public static boolean isAppAlive(Context context) {
        // True only when an entry for this pid exists and its process name equals the package
        // name, so a secondary process such as "pkg:remote" gives false.
        ActivityManager.RunningAppProcessInfo processInfo = getProcess(context);
        return processInfo != null && context.getPackageName().equals(processInfo.processName);
    }
    /*判断系统是否在前台*/
    public static boolean isAppForeground(Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = getProcess(context);
        // Same test as isAppAlive, with the added requirement that the process importance is
        // IMPORTANCE_FOREGROUND.
        return processInfo != null && context.getPackageName().equals(processInfo.processName) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Linear scan of the running processes that stops at the first pid match; returns null when
     * none matches.
     */
    public static ActivityManager.RunningAppProcessInfo getProcess(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();

        int myPid = android.os.Process.myPid();

        ActivityManager.RunningAppProcessInfo process = null;

        for (ActivityManager.RunningAppProcessInfo info : processList) {

            if (info.pid == myPid) {

                process = info;
                break;
            }
        }
        return process;
    }

    /**
     * The match ignores case, so "Com.Example" finds "com.example"; a null packageName never
     * matches, so the result is false.
     */
    public static boolean isInstall(Context context, String packageName) {

        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        PackageInfo found = packageInfo.stream().filter(i -> i.packageName.equalsIgnoreCase(packageName)).findFirst().orElse(null);
        if (found == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds an implicit intent from one action and one category; startActivity throws
     * ActivityNotFoundException when nothing handles it.
     */
    public static void toApp(Context context,String action,String category){
        Intent intent = new Intent();
        intent.setAction(action);
        intent.addCategory(category);

        context.startActivity(intent);
    }


    public static String getUniqueID(Context context) {
        //获取移动设备管理器
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //获取设备ID
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Callers must handle null, returned whenever READ_PHONE_STATE has not been granted.
            return null;
        }
        return tm.getImei();
    }
}
