/*
 * Writes debug log lines naming the calling class together with the package, app id and unit id an
 * ad loader uses, either at init with its placement or per load.
 */
package com.app.one.clean.common.util;

import android.util.Log;

/**
 * Logs which Facebook app id and unit id a loader asks for under which package name.
 */
public class AdLogger {

    private static final String TAG = "AdLogger";

    public static void init(Class<?> caller, String placementId, String packageName, String appId, String unitId) {
        Log.d(TAG, caller.getSimpleName() + " init placement=" + placementId + " pkg=" + packageName
                + " appId=" + appId + " unitId=" + unitId);
    }

    /**
     * loadMode is logged as its raw number.
     */
    public static void log(Class<?> caller, int loadMode, String packageName, String appId, String unitId) {
        Log.d(TAG, caller.getSimpleName() + " mode=" + loadMode + " pkg=" + packageName
                + " appId=" + appId + " unitId=" + unitId);
    }
}
