// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), written for this
// project: only the members the app calls, the obfuscated a/b/c switches kept under their names.
// Events, pages and sessions are recorded to android.util.Log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.d(TAG, "scenario " + type);
    }

    public static void a(boolean on) {
        Log.d(TAG, "a " + on);
    }

    public static void b(boolean on) {
        Log.d(TAG, "b " + on);
    }

    public static void c(boolean on) {
        Log.d(TAG, "c " + on);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }
}
