/*
 * Reads RAM figures from an ActivityManager.MemoryInfo that is filled fresh on every call.
 */
package com.app.one.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.app.one.clean.main.GoGoCleanerApplication;

public class MemoryUtils {

    /**
     * Total RAM in bytes.
     */
    public static long getTotalMemory() {
        // Uses the application context, so callers pass none.
        return readMemoryInfo(GoGoCleanerApplication.getAppContext()).totalMem;
    }

    /**
     * RAM in use in bytes: total minus available.
     */
    public static long getUsedMemory(Context context) {
        ActivityManager.MemoryInfo info = readMemoryInfo(context);
        // E.g. 4,000,000,000 bytes total and 1,500,000,000 available give 2,500,000,000 bytes
        // used.
        return info.totalMem - info.availMem;
    }

    private static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
