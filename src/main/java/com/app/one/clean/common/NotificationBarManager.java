/*
 * Builds and keeps one ongoing notification (id 10002), created by the support service, which is
 * used as the context throughout. The constructor registers a receiver on that service for battery
 * changes, countdown updates, trickle stop and the close button. Each of these broadcasts updates
 * the fields and queues message 1 on the handler 500 ms later. The handler rebuilds the
 * notification only while splash is enabled. The notification has four buttons that open
 * GuideActivity, each naming its target activity, and a close button that disables the bar in
 * settings. destroy undoes the registration and clears the singleton.
 */
package com.app.one.clean.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.app.one.clean.R;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.boost.PhoneBoostActivity;
import com.app.one.clean.junk.JCActivity;
import com.app.one.clean.main.AdSwitchHelper;
import com.app.one.clean.main.GoGoCleanerApplication;
import com.app.one.clean.main.GuideActivity;
import com.app.one.clean.main.MainActivity;
import com.app.one.clean.setting.SettingActivity;
import com.app.one.clean.softwaremanager.UserActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Singleton managing the ongoing notification bar and the battery state.
 */
public class NotificationBarManager {

    // Singleton
    private static NotificationBarManager instance = null;

    // Application and service reference
    private GoGoCleanerApplication application;
    /**
     * Context for intents, the notification manager and receiver registration. It is the service
     * passed on the first getInstance call.
     */
    private GoGoCleanerSupportService service;

    // Battery information
    private int batteryLevel;
    /**
     * Degrees after scaling in the battery receiver; the raw value goes to
     * GoGoCleanerApplication.batteryTemperature.
     */
    private int temperature;
    /**
     * Volts after normalising the raw battery value.
     */
    private double voltage;
    /**
     * True for the CHARGING and FULL battery statuses.
     */
    private boolean isCharging;

    // Countdown timer, unit: second.
    private int countdownSeconds = COUNTDOWN_TIMER;

    // Battery saver plugged charger
    private boolean isPlugged;

    // Timestamp
    private long lastUpdate;

    // Initial voltage
    private static final double INITIAL_VOLTAGE = 3.9;
    // Countdown timer max time, unit: seconds
    private static final int COUNTDOWN_TIMER = 15;

    // Receiver for battery changes and notification actions.
    private final BroadcastReceiver batteryReceiver = new NotificationEventReceiver(
            this);
    // Handler to update UI.
    private Handler handler = new NotificationRefreshHandler(this);

    /**
     * Make class been singleton and do the basic registration.
     * 
     * @param service
     */
    private NotificationBarManager(GoGoCleanerSupportService service) {
        // Battery values start at defaults until the first ACTION_BATTERY_CHANGED arrives. That
        // sticky broadcast is usually delivered as soon as the receiver is registered.
        countdownSeconds = COUNTDOWN_TIMER;
        voltage = INITIAL_VOLTAGE;
        isCharging = false;
        isPlugged = false;
        lastUpdate = 0;

        // register BroadcastReceiver
        this.service = service;
        application = (GoGoCleanerApplication) service.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("com.notifications.intent.action.ButtonClick");
        filter.addAction("stop_trickle_action");
        filter.addAction("update_countdown_action");
        // Must match the action in setCloseButton, so the close button's broadcast reaches this
        // receiver.
        filter.addAction("com.app.one.clean.ACTION_CLOSE_NOTIFY");

        // Below HONEYCOMB the receiver is not registered and no first build is queued. destroy
        // then catches the failed unregister.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.service.registerReceiver(batteryReceiver, filter);
            if (AdSwitchHelper.isSplashEnabled(this.service)) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Get instance of the object.
     * 
     * @param service
     * @return singleton instance
     */
    public static NotificationBarManager getInstance(
            GoGoCleanerSupportService service) {
        // Only the first caller's service is kept; later calls return the existing instance even
        // when given another service, until destroy clears it.
        if (instance == null) {
            // The first call constructs the manager and registers it. Later calls return that
            // instance until destroy sets it to null.
            instance = new NotificationBarManager(service);
        } else {
            return instance;
        }
        return instance;
    }

    /**
     * Set action for click close button.
     * 
     * @param views
     * @param resId
     * @param requestCode
     */
    private void setCloseButton(RemoteViews views, int resId, int requestCode) {
        // Request code 10000 keeps this PendingIntent apart from the activity ones (1, 2, 3, 5).
        // FLAG_ONE_SHOT lets it fire only once, but each rebuild creates it again.
        Intent intent = new Intent("com.app.one.clean.ACTION_CLOSE_NOTIFY");
        PendingIntent p = PendingIntent.getBroadcast(service, requestCode,
                intent, PendingIntent.FLAG_ONE_SHOT);
        views.setOnClickPendingIntent(resId, p);
    }

    /**
     * Set action for click the 4 action buttons .
     * 
     * @param views
     * @param activity
     * @param resId
     * @param requestCode
     */
    private void setActivityClickIntent(RemoteViews views, Class<?> activity,
            int resId, int requestCode) {
        // Every button opens GuideActivity, with "from"=toolbar and "to" set to the target's
        // simple name. The intents differ only in extras, which PendingIntent matching ignores.
        // The distinct request codes keep them apart, and FLAG_UPDATE_CURRENT refreshes their
        // extras. NEW_TASK is needed to start an activity from a service context.
        Intent i = new Intent(service,GuideActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("from", "toolbar");
        i.putExtra("to", activity.getSimpleName());
        PendingIntent p = PendingIntent.getActivity(service, requestCode, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(resId, p);
    }

    /**
     * Building notification bar.
     */
    @SuppressWarnings("deprecation")
    private void buildNotification() {
        // The when time is lastUpdate, which the constructor sets to 0 and nothing shown here
        // changes.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                service);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(lastUpdate);

        RemoteViews views = new RemoteViews(service.getPackageName(),
                R.layout.notification_bar);
        views.setImageViewResource(R.id.imageView, R.drawable.logo);
        views.setTextViewText(R.id.optimize_text,service.getResources().getString(R.string.junk_clean));

        setActivityClickIntent(views, MainActivity.class, R.id.liner_main, 1);
        setActivityClickIntent(views, PhoneBoostActivity.class, R.id.liner_memory_speed,
                2);
        setActivityClickIntent(views, UserActivity.class, R.id.liner_app_manage, 3);
        setActivityClickIntent(views, JCActivity.class, R.id.liner_rubbish_clean, 5);
        setCloseButton(views, R.id.notification_close, 10000);
        builder.setContent(views);

        builder.setSmallIcon(R.drawable.logo);
        Notification notification = builder.build();

        // This assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        NotificationManager manager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as cancelNotification, so each rebuild replaces the previous
        // notification instead of adding one.
        manager.notify(10002, notification);
    }

    /**
     * Cancel notification.
     */
    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(10002);
    }

    /**
     * Enable/disable notification bar.
     * 
     * @param enabled
     */
    public void setNotificationEnabled(boolean enabled) {
        // Disabling cancels at once. Enabling queues message 1 only above GINGERBREAD_MR1 (API
        // 10), but refreshNotification builds only above ICE_CREAM_SANDWICH (API 14). So on APIs
        // 11–14 enabling shows nothing.
        if (!enabled) {
            cancelNotification();
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Refresh notification bar.
     */
    public void refreshNotification() {
        // A failed build is printed and ignored, so the handler and the receiver keep working.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                buildNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancel notification bar and queued refreshes, unregister the receiver and clear the instance.
     */
    public void destroy() {
        // Clearing the instance first makes the next getInstance build a fresh manager. Removing
        // queued message 1 stops a pending refresh from showing the notification again after it is
        // cancelled.
        instance = null;
        handler.removeMessages(1);
        cancelNotification();
        try {
            // Unregistering throws if the receiver was never registered (pre-HONEYCOMB); the
            // exception is swallowed.
            service.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {

        }
    }
    
    /**
     * Battery receiver/intent handlers.
     */
    class NotificationEventReceiver extends BroadcastReceiver {

        final NotificationBarManager owner;

        NotificationEventReceiver(NotificationBarManager owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
            // Takes the countdown from the "countdown_extra" extra, or 0 if it is missing, then
            // queues a refresh.
            case "update_countdown_action":
                // update the countdown notification
                owner.countdownSeconds = intent.getIntExtra(
                        "countdown_extra", 0);
                handler.sendEmptyMessageDelayed(1, 500);
                break;
            // Resets the countdown to COUNTDOWN_TIMER (15 s) and queues a refresh.
            case "stop_trickle_action":
                owner.countdownSeconds = COUNTDOWN_TIMER;
                handler.sendEmptyMessageDelayed(1, 500);
                break;
            case Intent.ACTION_BATTERY_CHANGED:

                // Get battery temperature and level
                owner.temperature = intent.getIntExtra("temperature", 0);
                // batteryTemperature receives the raw temperature, before scaling.
                GoGoCleanerApplication.batteryTemperature = owner.temperature;

                // Divides positive readings by 10 until they are at most 100: 350 becomes 35, and
                // 3500 becomes 350, then 35. Zero or negative readings stay as they are.
                if (owner.temperature > 0) {
                    while (owner.temperature > 100) {
                        owner.temperature /= 10;
                    }
                }

                // Integer percentage: level 45 with scale 50 gives 45*100/50 = 90.
                int level = intent.getIntExtra("level", 100);
                int scale = intent.getIntExtra("scale", 0);
                owner.batteryLevel = (level * 100 / scale);

                // Get battery voltage
                int rawVoltage = intent.getIntExtra("voltage", 0);
                // Normalises to volts by size: 4200 gives 4.2 (millivolts), 420 gives 4.2, and 4
                // gives 4.0.
                if (rawVoltage < 1000) {
                    if (rawVoltage < 10) {
                        owner.voltage = rawVoltage / 1.0;
                    } else {
                        owner.voltage = rawVoltage / 100.0;
                    }
                } else {
                    owner.voltage = rawVoltage / 1000.0;
                }

                // Get charging status
                int status = intent.getIntExtra("status",
                        BatteryManager.BATTERY_STATUS_UNKNOWN);

                // FULL counts as charging too, since the device is still on power.
                switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING: // charging
                    owner.isCharging = true;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL: // charged and keep
                                                         // charging
                    owner.isCharging = true;
                    break;
                default: // other status
                    owner.isCharging = false;
                }

                // Get charging type
                if (owner.isCharging) {
                    int chargePlug = intent.getIntExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC);
                    switch (chargePlug) {
                    case BatteryManager.BATTERY_PLUGGED_AC: // plugged in AC
                        owner.isPlugged = true;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB: // plugged with USB
                        owner.isPlugged = false;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS: // plugged
                                                                  // wirelessly
                        owner.isPlugged = false;
                        break;
                    default:
                        owner.isPlugged = false;
                        break;
                    }
                }

                // Each battery broadcast queues another refresh. Several queued messages each
                // rebuild the notification.
                owner.handler.sendEmptyMessageDelayed(1, 500);

                break;

            // Marks the bar disabled in settings and sends an analytics event with the country,
            // then falls through to default, which does nothing.
            case "com.app.one.clean.ACTION_CLOSE_NOTIFY":
                SettingActivity.setNotificationBarEnabled(context, false);
                LocationInfoBean locationInfo = new LocationInfoBean(context);
                HashMap<String, String> map;
                map = new HashMap<String, String>();
                map.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(context,
                        "notifybar_close_notification_count", map);

            default:
                break;
            }

        }
    }
    
    /**
     * Handler to update notification.
     */
    @SuppressLint("HandlerLeak")
    class NotificationRefreshHandler extends Handler {
        final NotificationBarManager owner;

        NotificationRefreshHandler(NotificationBarManager owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Only message 1 is handled. The splash check uses the application context, so it
            // reads the current setting when the message runs, not when it was queued.
            switch (msg.what) {
            case 1:
                if (AdSwitchHelper
                        .isSplashEnabled(GoGoCleanerApplication.appContext)) {
                    owner.refreshNotification();
                }
                break;
            }

        }

    }
}
