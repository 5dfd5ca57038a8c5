/*
 * Service that re-arms the clean reminder alarm on each start and then stops itself.
 */
package com.app.one.clean.desktp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.app.one.clean.ads.external.analytics.AdConfig;

/**
 * Arms the clean reminder: when the server's notification-ad flag is 1, AlarmReceiver fires after
 * the stored notification-ad time (seconds). AlarmReceiver starts this service again, so the
 * reminder repeats for as long as the flag stays on.
 */
public class NotificationBackgroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AdConfig.getNotificationAd(this) == 1) {
            // The stored time is in seconds; e.g. 600 sets the alarm 600,000 ms, ten minutes,
            // after now.
            long triggerAt = System.currentTimeMillis() + AdConfig.getNotificationAdTime(this) * 1000L;
            // One request code, so each start replaces the pending alarm instead of adding one.
            PendingIntent pending = PendingIntent.getBroadcast(this, 0,
                    new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pending);
        }
        // Stops only if no newer start has arrived since, so overlapping starts each complete.
        stopSelf(startId);
        // The system does not recreate the service if it is killed, since each start's work is
        // already done.
        return START_NOT_STICKY;
    }
}
