/*
 * Application class that sets up process-wide state and SDKs at startup. onCreate publishes the
 * instance and application context into static fields for the rest of the app, builds appCtx and
 * reads the app key. Location, report and ad setup run only in the main process; Umeng, Google
 * Analytics, the Facebook SDK, the ad logger and the ad SDK are initialized in every process. It
 * then records the first launch time once and starts two background services. attachBaseContext
 * installs MultiDex before any of this runs.
 */
package com.app.one.clean.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.AppCtx;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.external.config.AdSdkInitializer;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.ads.internal.config.IpLocationLoader;
import com.app.one.clean.ads.internal.config.ReportSender;
import com.app.one.clean.ads.internal.impl.FacebookBannerLoader;
import com.app.one.clean.common.GoGoCleanerSupportService;
import com.app.one.clean.common.event.ProcessRefreshEvent;
import com.app.one.clean.common.bean.RunningProcessBean;
import com.app.one.clean.common.util.AdLogger;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.common.util.AppStartupHelper;
import com.app.one.clean.common.util.ProcessGroupItem;
import com.app.one.clean.common.util.StringUtils;
import com.app.one.clean.desktp.NotificationBackgroundService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class GoGoCleanerApplication extends MultiDexApplication {

    /**
     * Set in onCreate; the static getters return null if called before the application has been
     * created.
     */
    public static GoGoCleanerApplication instance;
    public static Context appContext;
    public static boolean isBusy;
    public static ArrayList<RunningProcessBean> runningProcesses;
    public static String currentProcessName;
    public static int pendingCount;
    public static int batteryTemperature;
    public static int launchFlag = 0;
    public static AppCtx appCtx;
    public static String appKey;
    private boolean isAdsEnabled;
    private HashSet pendingSet;
    private boolean isShowingNotification;
    private Map<String, List<ProcessGroupItem>> processGroups;
    private Set trackedSet;
    private long lastCleanTime;
    private long lastUpdateTime = 0;
    private long lastCheckTime = 0;
    private long refreshIntervalMs = 3000;

    private Tracker tracker;

    public static void postRefreshEvent() {
        EventBus.getDefault().post(new ProcessRefreshEvent());
    }

    public static GoGoCleanerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Called last in onCreate, after every SDK above has been initialized.
     */
    private void startBackgroundServices() {
        startService(new Intent(appContext, GoGoCleanerSupportService.class));
        startService(new Intent(appContext, NotificationBackgroundService.class));
    }

    private void initUmengAnalytics() {
        try {
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);
            MobclickAgent.b(false);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

    }

    public long getLastCleanTime() {
        return lastCleanTime;
    }

    public void setLastCleanTime(long lastCleanTime) {
        this.lastCleanTime = lastCleanTime;
    }

    /**
     * Synchronized with getTracker so the lazy tracker isn't created twice; when analytics is
     * disabled the tracker is null and the hit is dropped.
     */
    public synchronized void sendScreenView(String screenName){
        Tracker t = getTracker();
        if (t != null){
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());

        }
    }

    public void onProcessesUpdated(List processes) {

    }

    public boolean isAdsEnabled() {
        return isAdsEnabled;
    }

    public void setAdsEnabled(boolean isAdsEnabled) {
        this.isAdsEnabled = isAdsEnabled;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded during startup.
        MultiDex.install(this);
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public long getFirstInstallTime(){
          long firstTime = 0;
        try {
            firstTime = this.getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return firstTime;
    }

    public void setShowingNotification(boolean showingNotification) {
        isShowingNotification = showingNotification;
    }

    public SharedPreferences getAppPreferences() {
        // Private preferences file named after the package plus ".preferences", separate from the
        // default shared preferences.
        String fileName = getAppContext().getPackageName() + ".preferences";
        return getSharedPreferences(fileName, MODE_PRIVATE);
    }

    public Map<String, List<ProcessGroupItem>> getProcessGroups() {
        return processGroups;
    }

    public HashSet getPendingSet() {
        // Created on first call, so callers never get null.
        if (pendingSet == null) pendingSet = new HashSet();
        return pendingSet;
    }

    public Set getTrackedSet() {
        return trackedSet;
    }

    /**
     * Created lazily. If analytics is disabled it stays null and creation is retried on each later
     * call, so it can appear once the flag turns on.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            if(AppInstallUtil.isAnalyticsEnabled()) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.getApplicationContext());
                // Hits are batched and dispatched every 1800 seconds, which is 30 minutes.
                analytics.setLocalDispatchPeriod(1800);
                tracker = analytics.newTracker("UA-XXXXXXXXX-X");
                tracker.enableAdvertisingIdCollection(true);
                tracker.enableAutoActivityTracking(true);
                tracker.enableExceptionReporting(true);
            }
        }
        return tracker;
    }

    private static void initAdsOnLaunch(final Context context) {
        String location = (new LocationInfoBean(context)).getLocation();
        // With no stored location, a location fetch is started and the report waits 500 ms on a
        // Handler bound to the calling thread's looper, the main thread when called from onCreate;
        // otherwise the report is sent at once.
        if (StringUtils.isEmpty(location))
        {
         IpLocationLoader.getInstance(context).fetchLocation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ReportSender.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).sendReport();
            }
        }, 500);
        } else {
            ReportSender.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).sendReport();
        }
        AdConfig.setAdsInitialized(context, false);
        AppInstallUtil.init(context);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // appCtx is built before the Facebook SDK and AppEventsLogger, which both receive it.
        appCtx = AppCtx.newInstance(getApplicationContext(), AdConfig.getAppCtxConfig(getApplicationContext()));
        appKey = AdConfig.getFacebookAppId(getApplicationContext());
        // ads are only set up in the main process
        if (AppInstallUtil.getProcessName(appContext).equalsIgnoreCase(AppInstallUtil.getMainProcessName())) {
            initAdsOnLaunch(appContext);
        }

        isBusy = false;
        runningProcesses = null;
        initUmengAnalytics();
        AppStartupHelper.init(this);
        getTracker();
        FacebookSdk.sdkInitialize(appCtx, AdConfig.getFacebookAppId(appContext));
        AdLogger.init(FacebookBannerLoader.class, AdConfig.getPlacementId(appContext), appContext.getPackageName(), AdConfig.getFacebookAppId(appContext), "");
        AppEventsLogger.activateApp(appCtx);
        AdSdkInitializer.init(this);
        long firstLaunchTime = AdConfig.getFirstLaunchTime(appContext);
        // A stored value of 0 means no first launch was recorded, so the current time is saved
        // once and kept on later launches.
        if(firstLaunchTime == 0){
            AdConfig.setFirstLaunchTime(appContext, System.currentTimeMillis());
        }
        startBackgroundServices();
     }
}
