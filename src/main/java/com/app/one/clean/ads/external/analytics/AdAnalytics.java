/*
 * Turns ad position and network-kind numbers into readable names, then sends ad events to
 * MobclickAgent with those names as attributes or writes them to Logcat. The track methods start
 * from sourceMap, which takes the position from AdSource.getType() and the kind from its config,
 * and then add their own entries. The report methods send an event name chosen by the caller with
 * at most one attribute. Every sent event passes through onEvent, which drops it while
 * GoGoCleanerApplication.appContext is null, so events fired before that is set are lost. The log
 * methods only write debug lines and send nothing.
 */
package com.app.one.clean.ads.external.analytics;

import android.util.Log;
import android.util.SparseArray;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.main.GoGoCleanerApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Names for positions and ad kinds, and the ad events, sent through MobclickAgent (track/report)
 * or to the log (log).
 */
public class AdAnalytics {

    private static final String TAG = "AdAnalytics";

    /**
     * Filled once in the static block and only read afterwards; a new position or kind needs a put
     * there, or it appears under its fallback name.
     */
    private static final SparseArray<String> POSITION_NAMES = new SparseArray<>();
    private static final SparseArray<String> SOURCE_NAMES = new SparseArray<>();

    static {
        POSITION_NAMES.put(1, "main_banner");
        POSITION_NAMES.put(6, "quick_finish_banner");
        POSITION_NAMES.put(9, "unlock_finish_banner");
        POSITION_NAMES.put(10, "splash_full");
        POSITION_NAMES.put(11, "finish_full");
        POSITION_NAMES.put(13, "finish_back_full");
        POSITION_NAMES.put(20, "phone_banner");
        POSITION_NAMES.put(25, "phone_full");
        POSITION_NAMES.put(32, "guide_banner");
        POSITION_NAMES.put(37, "screenshot_banner");
        POSITION_NAMES.put(38, "screenshot_full");
        POSITION_NAMES.put(2004, "app_exit_banner");

        SOURCE_NAMES.put(1, "fb_native");
        SOURCE_NAMES.put(2, "fb_interstitial");
        SOURCE_NAMES.put(3, "fb_banner");
        SOURCE_NAMES.put(4, "mopub_native");
        SOURCE_NAMES.put(5, "applovin_native");
        SOURCE_NAMES.put(6, "admob_native_express");
        SOURCE_NAMES.put(8, "admob_interstitial");
        SOURCE_NAMES.put(9, "admob_banner");
        SOURCE_NAMES.put(12, "mopub_interstitial");
    }

    public static String positionName(int position) {
        // An unmapped number still gets a stable name: position 7 has no entry, so it reads
        // "position_7" rather than null.
        return POSITION_NAMES.get(position, "position_" + position);
    }

    public static String sourceName(int kind) {
        // Same fallback for kinds: kind 7 has no entry and reads "kind_7".
        return SOURCE_NAMES.get(kind, "kind_" + kind);
    }

    private static void onEvent(String event, HashMap<String, String> map) {
        // With no application context the event is discarded, not queued for later.
        if (GoGoCleanerApplication.appContext != null) {
            MobclickAgent.onEvent(GoGoCleanerApplication.appContext, event, map);
        }
    }

    private static HashMap<String, String> sourceMap(AdSource s) {
        // Both getters are called without checks, so s and s.getConfig() must be non-null. A
        // source with type 10 and kind 8 gives {position=splash_full, source=admob_interstitial}.
        HashMap<String, String> map = new HashMap<>();
        map.put("position", positionName(s.getType()));
        map.put("source", sourceName(s.getConfig().getKind()));
        return map;
    }

    public static void trackLoad(AdSource s) {
        onEvent("ad_load", sourceMap(s));
    }

    public static void trackError(AdSource s, String reason) {
        HashMap<String, String> map = sourceMap(s);
        map.put("reason", reason);
        onEvent("ad_error", map);
    }

    public static void trackClick(AdSource s) {
        onEvent("ad_click", sourceMap(s));
    }

    public static void trackShow(AdSource s) {
        onEvent("ad_show", sourceMap(s));
    }

    public static void reportEvent(String event) {
        onEvent(event, new HashMap<String, String>());
    }

    public static void reportErrorEvent(String event, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("error", value);
        onEvent(event, map);
    }

    /** Counts a display, marking whether the ad had been shown before. */
    public static void reportDuplicate(String event, boolean duplicate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("duplicate", String.valueOf(duplicate));
        onEvent(event, map);
    }

    public static void reportReplaceContext(Class<?> caller, String method, int position) {
        HashMap<String, String> map = new HashMap<>();
        // A caller class Foo, method "bar" and position 1 give caller "Foo.bar" and position
        // "main_banner".
        map.put("caller", caller.getSimpleName() + "." + method);
        map.put("position", positionName(position));
        onEvent("ad_replace_context", map);
    }

    private static void log(String what, int type, int kind, int index, String extra) {
        // logShow(10, 8, 0, 1234) writes "show splash_full admob_interstitial[0] shownAt=1234";
        // extra carries its own leading space when it is non-empty.
        Log.d(TAG, what + " " + positionName(type) + " " + sourceName(kind) + "[" + index + "]" + extra);
    }

    public static void logLoad(int type, int kind, int index) {
        log("load", type, kind, index, "");
    }

    public static void logError(int type, int kind, int index, String reason) {
        log("error", type, kind, index, " " + reason);
    }

    public static void logClick(int type, int kind, int index) {
        log("click", type, kind, index, "");
    }

    public static void logShow(int type, int kind, int index, long shownAt) {
        log("show", type, kind, index, " shownAt=" + shownAt);
    }

    public static void logDismiss(int type, int kind, int index) {
        log("dismiss", type, kind, index, "");
    }
}
