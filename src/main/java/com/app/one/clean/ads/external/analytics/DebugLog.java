/*
 * Writes msg to the error log under tag; String.valueOf turns a null msg into "null".
 */
package com.app.one.clean.ads.external.analytics;

import android.util.Log;

public class DebugLog {

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
