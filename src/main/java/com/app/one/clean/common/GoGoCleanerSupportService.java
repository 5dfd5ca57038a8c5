/*
 * Started by the boot receiver, this service sends an analytics event tagged with country and
 * launch flag, then starts the ad cache and weather services when the config allows. It creates
 * the lock monitor and notification bar singletons and reads the splash preferences and ad
 * interval. It registers on EventBus and starts screenshot listening. Each start command rebuilds
 * the notification bar after a delay when splash is enabled, and a ServiceToggleEvent turns the
 * bar on or off. onDestroy releases these objects in turn.
 */
package com.app.one.clean.common;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.ads.internal.screenshot.ScreenshotManager;
import com.app.one.clean.ads.internal.service.AdCacheService;
import com.app.one.clean.ads.internal.weather.WeatherService;
import com.app.one.clean.common.event.ServiceToggleEvent;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.common.util.StringUtils;
import com.app.one.clean.lock.LockMonitor;
import com.app.one.clean.main.AdSwitchHelper;
import com.app.one.clean.main.GoGoCleanerApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Long-running service which manages the notification bar, the lock monitor
 * and the ad related services.
 */
public class GoGoCleanerSupportService extends Service {

	private static final String logTag = GoGoCleanerSupportService.class
			.getSimpleName();
    private NotificationBarManager notificationBar;
    private LockMonitor lockScreenManager;
    private LocationInfoBean locationInfo;
    private long adIntervalMillis;

    /**
     * Calls startForeground only below JELLY_BEAN_MR2 (API 18). Any exception is swallowed, so
     * onCreate always goes on.
     */
    private void startForegroundIfLegacy() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(9527518, null);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Used only to get the country for the analytics map.
        locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map;
        map = new HashMap<String, String>();
        map.put("country", locationInfo.getCountry());
        // BootServiceReceiver sets launchFlag just before starting this service, so it shows how
        // this start was triggered.
        map.put("flag", "" + GoGoCleanerApplication.launchFlag);
        MobclickAgent.onEvent(this, "create_support_service_count", map);

        // init ad plugin if needed
        if (AdConfig.getAdCacheFlag(this) == 1) {
            Intent intent = new Intent(this, AdCacheService.class);
            startService(intent);
        }

        if (AdConfig.isWeatherEnabled(this)) {
            Intent intent = new Intent(this, WeatherService.class);
            startService(intent);
        }

        // The first getInstance call builds the notification bar manager, which registers its
        // broadcast receiver on this service and may queue the first notification build.
        lockScreenManager = LockMonitor.getInstance(this);
        notificationBar = NotificationBarManager.getInstance(this);

        String lastShowDateStr = (String) AppInstallUtil.getPreference(this,
                "config", "splash_int_show_day", String.class, "");
        String todayDateStr = AppInstallUtil.getTodayDate();
        int splashShowCount = (Integer) AppInstallUtil.getPreference(this,
                "config", "splash_int_show_count", Integer.class,
                Integer.valueOf(0));

        // whether this is a new user
        boolean isNewUser = (Boolean) AppInstallUtil.getPreference(this,
                "config", "is_new_user", Boolean.class, Boolean.valueOf(true));

        // Defaults to 10000 ms. A positive time limit from AdConfig, in seconds, replaces it: for
        // example, 30 becomes 30000 ms. Zero or a negative value keeps the default.
        adIntervalMillis = 10000L;
        long adIntervalSeconds = AdConfig.getTimeLimit(this, 5);
        if (adIntervalSeconds > 0) {
            adIntervalMillis = adIntervalSeconds * 1000;
        }

        long loadedTime = (Long) AppInstallUtil.getPreference(this, "config",
                "service_int_loaded_time", Long.class, Integer.valueOf(0));

        // do not show any splash/interstitial if not reach the interval yet
        if ((System.currentTimeMillis() - loadedTime) < adIntervalMillis) {
            // keep silent
        } else {

            // do not show any splash/interstitial if exceed the max count or
            // new user
            if ((splashShowCount >= 3 && !StringUtils.isEmpty(lastShowDateStr) && lastShowDateStr
                    .equals(todayDateStr)) || isNewUser) {
                // keep silent
            } else {

            }
        }
        startForegroundIfLegacy();

        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ScreenshotManager.getInstance().startListen(
                this.getApplicationContext());

        MobclickAgent.onResume(this);

    }

    @Override
    public void onDestroy() {
        // Teardown removes the foreground state. It then releases the lock monitor and destroys
        // the notification bar, which cancels notification 10002, unregisters its receiver and
        // clears its singleton. EventBus is unregistered only if this service is registered, and
        // screenshot listening stops.
        stopForeground(true);
        if (lockScreenManager != null) {
            lockScreenManager.release();
        }
        if (notificationBar != null) {
            notificationBar.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ScreenshotManager.getInstance().stopListen();
        super.onDestroy();
    }

    /**
     * Always returns START_NOT_STICKY. When splash is enabled, the bar is switched off and on
     * after 1 second: off cancels the notification at once, and on queues a rebuild 500 ms later,
     * so it reappears about 1.5 s after the command.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (!AdSwitchHelper.isSplashEnabled(this)) {
            return Service.START_NOT_STICKY;
        }
        // A Handler created with no argument uses the calling thread's looper; onStartCommand runs
        // on the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                setNotificationBarVisible(false);
                setNotificationBarVisible(true);
            }
        }, 1000);

        return Service.START_NOT_STICKY;
    }

    /**
     * Relies on notificationBar having been set in onCreate, which runs before any start command
     * or event.
     */
    public void setNotificationBarVisible(boolean visible) {
        notificationBar.setNotificationEnabled(visible);
    }

    /**
     * Runs on an EventBus background thread. Any exception from the toggle is printed and not
     * passed on.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ServiceToggleEvent event) {
        try {
            notificationBar.setNotificationEnabled(event.isEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
