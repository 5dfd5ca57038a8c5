package com.app.one.clean.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.app.one.clean.R;
import com.app.one.clean.boost.bean.MemoryBooster;
import com.app.one.clean.common.event.CacheUpdatedEvent;
import com.app.one.clean.common.event.PackageScanEvent;
import com.app.one.clean.common.event.ServiceReadyEvent;
import com.app.one.clean.common.event.SettingsChangedEvent;
import com.app.one.clean.common.event.TrickleEvent;
import com.app.one.clean.common.util.AppLabelStore;
import com.app.one.clean.common.util.ScanResult;
import com.app.one.clean.junk.core.InstalledAppScanner;
import com.app.one.clean.junk.core.JunkTaskManager;
import com.app.one.clean.junk.core.StorageHelper;
import com.app.one.clean.junk.core.JunkCleaner;
import com.app.one.clean.main.GoGoCleanerApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Background service (local) which loads app labels and initializes the
 * cleaning components on worker threads. It registers itself on the
 * EventBus to receive events.
 */
public class GoGoCleanerLocalService extends Service {

    // Application wide static StorageHelper
    public static StorageHelper junkHelper;

    // Application wide Junk Cleaner & Scanner
    private JunkCleaner junkCleaner;
    public JunkTaskManager trashCleaner;
    public InstalledAppScanner installedAppScanner;

    // Application object
    private GoGoCleanerApplication app;

    // Refresh Timer
    private Timer refreshTimer;

    // Application wide Memory Boost Manager
    private MemoryBooster memoryBooster;

    // Task thread serving for component initializing.
    private Thread initThread;

    // Task thread serving for scanner initializing.
    private Thread scannerThread;

    // BroadcastReceiver which receives package event.
    private PackageChangeReceiver packageReceiver;

    // AppLabelStore
    private AppLabelStore appLabelStore;

    // Store for cached package names.
    public Set<String> cachedPackages;

    // Application wide cache for software/app labels.
    public volatile Map<String, String> appLabels;

    // Flag indicates whether application labels have been loaded to memory.
    public volatile boolean labelsLoaded;

    /**
     * Get junk paths.
     */
    public Set<String> getJunkPaths() {
        // Callable only after ComponentInitTask has set junkCleaner; it is null before that.
        return junkCleaner.getJunkPaths();
    }

    /**
     * Return if application wide app labels have been loaded.
     */
    public boolean isLabelsLoaded() {
        return labelsLoaded;
    }

    /**
     * Return if installed app scanner is ready for service.
     * 
     * @return if scanner is inited
     */
    public boolean isScannerReady() {
        // False until ScannerInitTask has assigned the scanner on its own thread.
        return installedAppScanner == null ? false : installedAppScanner.isReady();
    }

    /**
     * Return the cached package names.
     */
    public Set getPackageNames() {
        return refreshPackageNames();
    }

    /**
     * Cache package list to service memory and return them.
     */
    public Set refreshPackageNames() {
        List<String> packages = junkCleaner.getPackages();

        // A last clean time of 0 empties the cached set before re-adding. Otherwise names are only
        // added, so removed packages stay in the set.
        long last = ((GoGoCleanerApplication) getApplication())
                .getLastCleanTime();
        if (last == 0 && cachedPackages != null) {
            cachedPackages.clear();
        }

        for (String pkg : packages) {
            cachedPackages.add(pkg);
        }
        return cachedPackages;
    }

    /**
     * Return scan result.
     */
    public ScanResult getScanResult() {
        // Check isScannerReady() first; installedAppScanner is null until ScannerInitTask runs.
        return installedAppScanner.getScanResult();
    }

    /**
     * Return the application wide app labels.
     */
    public Map getAppLabels() {
        // Null until AppLabelLoaderTask completes; check isLabelsLoaded() first.
        return appLabels;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appLabelStore = new AppLabelStore(this);

        // Start register package receiver
        packageReceiver = new PackageChangeReceiver();
        // The receiver edits this service's appLabels, so it needs the back reference before it is
        // registered.
        packageReceiver.service = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        app = (GoGoCleanerApplication) getApplication();
        app.setAdsEnabled(true);

        // Copy-on-write, so callers can iterate the returned set while refreshPackageNames adds to
        // it.
        cachedPackages = new CopyOnWriteArraySet<String>();

        // Load app labels
        labelsLoaded = false;
        // Labels, components and the scanner load on three separate threads. Any of them may still
        // be null when callers or ServiceReadyEvent subscribers arrive.
        Thread labelThread = new Thread(new AppLabelLoaderTask());
        labelThread.start();

        // Start init thread
        initThread = new Thread(new ComponentInitTask());
        initThread.start();

        // Start support thread
        scannerThread = new Thread(new ScannerInitTask(this));
        scannerThread.start();

        // Register events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        new Thread(new EmptyTask(this)).start();

        // The torch flag is reset to off on every creation and committed synchronously before
        // ServiceReadyEvent is posted.
        app.getAppPreferences().edit().putBoolean("is_torch_on", false)
                .commit();

        // Post service ready notification to UI.
        EventBus.getDefault().post(new ServiceReadyEvent());

    }

    /**
     * Task which does nothing when run.
     */
    class EmptyTask implements Runnable {

        public GoGoCleanerLocalService service;

        EmptyTask(GoGoCleanerLocalService service) {
            this.service = service;
        }

        @Override
        public final void run() {
        }
    }

    /**
     * Task for initializing the installed app scanner.
     */
    class ScannerInitTask implements Runnable {

        public GoGoCleanerLocalService service;

        ScannerInitTask(GoGoCleanerLocalService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            service.installedAppScanner = InstalledAppScanner.getInstance(service);
        }
    }

    /**
     * Task for loading the application labels into memory.
     */
    class AppLabelLoaderTask implements Runnable {

        @Override
        public final void run() {
            // Cleared again here so the flag stays false while appLabels is being replaced.
            labelsLoaded = false;
            AppLabelStore appLabelStore = new AppLabelStore(
                    GoGoCleanerLocalService.this);
            // Synchronized because PackageChangeReceiver edits the map on the main thread while
            // other threads read it.
            appLabels = Collections
                    .synchronizedMap(appLabelStore.loadAppLabels());
            // Set only after appLabels is assigned, so a true flag comes with a non-null map.
            labelsLoaded = true;
        }
    }

    /**
     * Task for initializing the junk cleaning and memory boost components.
     */
    class ComponentInitTask implements Runnable {

        @Override
        public final void run() {
            junkCleaner = JunkCleaner.getInstance(GoGoCleanerLocalService.this);
            junkCleaner.init();
            trashCleaner = JunkTaskManager.getInstance(GoGoCleanerLocalService.this);
            junkHelper = StorageHelper.getInstance(GoGoCleanerLocalService.this);
            memoryBooster = MemoryBooster
                    .getInstance(GoGoCleanerLocalService.this);
            // Started here and stopped in onDestroy.
            memoryBooster.start();
        }
    }

    @Override
    public void onDestroy() {

        // Each component may still be null if its init thread has not reached it yet.
        if (memoryBooster != null) {
            memoryBooster.stop();
        }

        if (junkCleaner != null) {
            junkCleaner.release();
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        unregisterReceiver(packageReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app = (GoGoCleanerApplication) getApplication();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	 // Guarded because onCreate may already have registered this instance, and EventBus throws
    	 // on a second registration.
    	 if (!EventBus.getDefault().isRegistered(this)) {
             EventBus.getDefault().register(this);
         }
    	Notification notification = new Notification(
    	        R.drawable.courgar_shield_icon_trans, "Foreground Service Started.",
    	        System.currentTimeMillis());
    	startForeground(10001, notification);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(TrickleEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(CacheUpdatedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(SettingsChangedEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(PackageScanEvent event) {
    }

}
