/*
 * Finds the apps that run only in the background, measures their memory and kills them on request.
 * getRunningProcesses groups the running processes by package and drops every package that has a
 * process more important than service level, as well as this app itself. It then sums each
 * remaining package's PSS and looks up its label. boost takes such a list back, kills each
 * package's background processes and adds up the memory measured for them. start and stop share
 * one daemon Timer that reruns the scan every minute and publishes the result; both are
 * synchronized, so at most one timer exists.
 */
package com.app.one.clean.boost.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.app.one.clean.common.bean.RunningProcessBean;
import com.app.one.clean.common.util.ProcessGroupItem;
import com.app.one.clean.main.GoGoCleanerApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists the apps running in the background and kills them. While started, it refreshes
 * GoGoCleanerApplication.runningProcesses every minute and posts the refresh event.
 */
public class MemoryBooster {

    /**
     * The first refresh runs at once, because start schedules with zero delay.
     */
    private static final long REFRESH_INTERVAL_MS = 60 * 1000;

    private static MemoryBooster instance;

    /**
     * Holds the application context, so the singleton keeps no activity referenced.
     */
    private final Context context;
    /**
     * Non-null only between start and stop; start uses it to tell whether refreshing already runs.
     */
    private Timer timer;

    private MemoryBooster(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized MemoryBooster getInstance(Context context) {
        if (instance == null) {
            instance = new MemoryBooster(context);
        }
        return instance;
    }

    /**
     * Apps other than this one whose processes are all of service importance or lower, one entry
     * per package, with the processes' total PSS.
     */
    public List<RunningProcessBean> getRunningProcesses() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Keyed by package in the order its processes are first met; each value holds the pids of
        // that package's processes.
        Map<String, List<ProcessGroupItem>> groups = new LinkedHashMap<String, List<ProcessGroupItem>>();
        List<String> foreground = new ArrayList<String>();
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo info : running) {
                // "<package>:<name>" processes belong to <package>.
                String pkg = info.processName.split(":")[0];
                // Importance values rise as importance falls, so this catches foreground, visible
                // and perceptible processes. One such process excludes the whole package, even if
                // its other processes are cached.
                if (info.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    foreground.add(pkg);
                }
                if (!groups.containsKey(pkg)) {
                    groups.put(pkg, new ArrayList<ProcessGroupItem>());
                }
                groups.get(pkg).add(new ProcessGroupItem(info.pid));
            }
        }
        // Removing by key drops the package together with all its processes; a package listed
        // several times in foreground is simply removed once.
        groups.keySet().removeAll(foreground);
        groups.remove(context.getPackageName());

        PackageManager pm = context.getPackageManager();
        List<RunningProcessBean> result = new ArrayList<RunningProcessBean>();
        for (Map.Entry<String, List<ProcessGroupItem>> entry : groups.entrySet()) {
            List<ProcessGroupItem> items = entry.getValue();
            int[] pids = new int[items.size()];
            for (int i = 0; i < pids.length; i++) {
                pids[i] = items.get(i).pid;
            }
            long memory = 0;
            // getTotalPss reports kilobytes, so each value is scaled to bytes; e.g. two processes
            // at 10,000 kB and 5,000 kB give 15,360,000 bytes.
            for (Debug.MemoryInfo memoryInfo : am.getProcessMemoryInfo(pids)) {
                memory += memoryInfo.getTotalPss() * 1024L;
            }
            String label = entry.getKey();
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(entry.getKey(), 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // not an installed app: named by its package
            }
            result.add(new RunningProcessBean(entry.getKey(), label, memory));
        }
        return result;
    }

    /**
     * Kills the apps' background processes; returns the memory they used.
     */
    public long boost(List<RunningProcessBean> processes) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long freed = 0;
        for (RunningProcessBean bean : processes) {
            am.killBackgroundProcesses(bean.packageName);
            // The sum is the PSS measured when the list was built, not a reading taken after the
            // kill.
            freed += bean.memory;
        }
        return freed;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        // A daemon timer, so it does not keep the process from exiting. A cancelled Timer cannot
        // be rescheduled, which is why stop discards it and start makes a new one.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Readers get a new list object each minute rather than one that is changed in
                // place.
                GoGoCleanerApplication.runningProcesses = new ArrayList<RunningProcessBean>(getRunningProcesses());
                GoGoCleanerApplication.postRefreshEvent();
            }
        }, 0, REFRESH_INTERVAL_MS);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
