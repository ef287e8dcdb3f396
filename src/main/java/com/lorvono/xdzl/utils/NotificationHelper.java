/*
 * Posts a notification that, when tapped, sends a broadcast to LorvonoNotificationReceiver with a
 * message string, and opens MainActivity carrying that message. show builds a channel and uses
 * Notification.Builder on Android O and above, or NotificationCompat.Builder below, then posts
 * with a fixed notification id. openActivity starts MainActivity directly when AppUtils reports
 * the process alive. Otherwise it starts from the package's launch intent, retargeted at
 * MainActivity.
 */
package com.lorvono.xdzl.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.receiver.LorvonoNotificationReceiver;
import com.lorvono.xdzl.ui.activity.MainActivity;

public class NotificationHelper {

    private static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "chanel_name";

    public static void show(Context context, String title, String content, String message) {
        NotificationChannel notificationChannel = null;
        // Notification channels exist only from Android O, so below that notificationChannel stays
        // null. The createNotificationChannel call further down is guarded by the same version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(false);
        }
        Intent clickIntent = new Intent(context, LorvonoNotificationReceiver.class);
        clickIntent.putExtra("message", message);
        // Every call uses request code 100 with FLAG_UPDATE_CURRENT, so all these notifications
        // share one PendingIntent. Its extra is replaced by the latest message, so tapping an
        // older notification delivers the newest message. Android 12 and above require a
        // mutability flag, which FLAG_IMMUTABLE supplies.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(context, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .setColor(Color.parseColor("#FEDA26"))
                    .setSmallIcon(R.drawable.icon)
                    .setAutoCancel(true)
                    .setTicker("织女")
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            // This single-argument NotificationCompat.Builder constructor sets no channel, which
            // is fine because this branch runs only below Android O.
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .setColor(Color.parseColor("#FEDA26"))
                    .setSmallIcon(R.drawable.icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker("织女")
                    .build();
        }
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Id 1 is fixed, so each call replaces the notification already shown instead of adding
        // another.
        mNotificationManager.notify(1, notification);
    }

    /**
     * 打开app主界面
     */
    public static void openActivity(Context context, String message) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context here can be a non-Activity context,
        // such as the receiver's.
        if (AppUtils.isAppAlive(context)) {
            Log.i("NotificationReceiver", "the app process is alive");
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("message", message);
            context.startActivities(new Intent[]{intent});
        } else {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launcher activity.
            // setClass then swaps the target to MainActivity, and RESET_TASK_IF_NEEDED brings an
            // existing task back to its starting state.
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("message", message);
            intent.setClass(context, MainActivity.class);
            context.startActivity(intent);
        }
    }
}
