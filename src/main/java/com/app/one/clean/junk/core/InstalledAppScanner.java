/*
 * Keeps the latest list of user-installed packages. getInstance creates the singleton and runs the
 * first scan under its lock, so isReady is true once getInstance returns. scan can be rerun to
 * replace the result.
 */
package com.app.one.clean.junk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.app.one.clean.common.util.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the installed apps for the user (non-system) ones. The first scan runs in getInstance.
 */
public class InstalledAppScanner {

    private static InstalledAppScanner instance;

    private final Context context;
    /**
     * volatile, so a result set by scan on one thread is seen by getScanResult on another.
     */
    private volatile ScanResult scanResult;

    private InstalledAppScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized InstalledAppScanner getInstance(Context context) {
        if (instance == null) {
            instance = new InstalledAppScanner(context);
            instance.scan();
        }
        return instance;
    }

    public boolean isReady() {
        return scanResult != null;
    }

    /**
     * The latest scan's result.
     */
    public ScanResult getScanResult() {
        return scanResult;
    }

    public ScanResult scan() {
        List<String> packages = new ArrayList<String>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Apps without the system flag count as user apps; updated system apps still carry the
            // flag and are left out.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        // Replaced whole, so a reader holding the old result keeps a consistent list.
        scanResult = new ScanResult(packages);
        return scanResult;
    }
}
