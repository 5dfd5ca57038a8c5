/*
 * Handles a broadcast by posting one of three randomly chosen notification variants that open
 * UnLockCleanActivity, but only when the splash switch is on. It then starts
 * NotificationBackgroundService whether or not a notification was posted. All variants use one id,
 * so a new notification replaces the previous one.
 */
package com.app.one.clean.desktp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.app.one.clean.R;
import com.app.one.clean.lock.unlock.UnLockCleanActivity;
import com.app.one.clean.main.AdSwitchHelper;

import java.util.Random;

/**
 * Desc:通知栏提示
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Every variant posts under this id, so only one of these notifications is visible at a time.
     */
    public static final int NOTIFICATION_ID = 12250;
    public static final int UNLOCK_STYLE_1 = 1;
    public static final int UNLOCK_STYLE_2 = 2;

    /**
     * 获取通知栏铃声
     */
    public static Uri getRingtoneUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    private void showNotification(Context context, Intent intent) {
        if (AdSwitchHelper.isSplashEnabled(context)) {
            Intent i = new Intent(context, UnLockCleanActivity.class);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int unlockStyle = pickNotificationStyle();
            // The fixed request code 4 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // refreshes its contents on each broadcast.
            PendingIntent pending = PendingIntent.getActivity(context,
                    4, i, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager nm = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // The three branches differ only in their ticker, title and summary strings. The
            // sound, the vibration pattern of 500 and 200 ms, the auto-cancel behavior and the tap
            // action are the same in each.
            if (unlockStyle == UNLOCK_STYLE_1) {
                Notification noti = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title1))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title1))
                        .setContentText(context.getString(R.string.notifyclean_summary1))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getRingtoneUri())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pending).build();
                nm.notify(NOTIFICATION_ID, noti);
            } else if (unlockStyle == UNLOCK_STYLE_2) {
                Notification noti = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title2))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title2))
                        .setContentText(context.getString(R.string.notifyclean_summary2))
                        .setAutoCancel(true)
                        .setOngoing(false).setSound(getRingtoneUri())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pending).build();
                nm.notify(NOTIFICATION_ID, noti);
            } else {
                // Exceptions thrown while building or posting this variant are caught, so the
                // service start below still runs.
                try {
                    Notification noti = new NotificationCompat.Builder(context)
                            .setTicker(context.getString(R.string.notify_clean_title3))
                            .setSmallIcon(context.getApplicationInfo().icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.logo))
                            .setContentTitle(context.getString(R.string.notify_clean_title3))
                            .setContentText(context.getString(R.string.notifyclean_summary3))
                            .setAutoCancel(true)
                            .setOngoing(false).setSound(getRingtoneUri())
                            .setVibrate(new long[]{500, 200})
                            .setContentIntent(pending).build();
                    nm.notify(NOTIFICATION_ID, noti);
                } catch (Exception e) {

                }
            }
        }
        // Runs even when the splash switch is off.
        context.startService(new Intent(context, NotificationBackgroundService.class));
    }

    /**
     * 随机挑选一个样式
     */
    public static int pickNotificationStyle() {
        Random rnd = new Random();
        // nextInt(10) gives 0 to 9, and taking the result modulo 3 maps 0, 3, 6 and 9 to 0; 1, 4
        // and 7 to 1; and 2, 5 and 8 to 2. Style 1 and style 2 therefore each come up 3 times in
        // 10, and the third variant 4 times in 10.
        return rnd.nextInt(10) % 3;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, intent);
    }
}
