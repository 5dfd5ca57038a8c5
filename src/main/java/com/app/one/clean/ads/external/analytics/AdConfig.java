/*
 * Keeps every feature switch, server value and app mark in the private SharedPreferences file
 * "ad_config". Getters read through prefs() and setters write through
 * AppInstallUtil.savePreference with the same file name, so both sides touch one file. Many public
 * names delegate to one key, so setLockEnabled(false) also turns off isBannerAllowed,
 * isLockShowEnabled and isOverlayPromptEnabled. Server fields are stored under their short names,
 * the per-position ones as "<field>_<position>". Getters return a fixed default when a key is
 * absent. The methods without a Context parameter use GoGoCleanerApplication.getAppContext(), so
 * they need the application context to exist first.
 */
package com.app.one.clean.ads.external.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.app.one.clean.R;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.main.GoGoCleanerApplication;

/**
 * The app's settings store: one SharedPreferences file. The user's five feature switches, the
 * values the config server sends (stored under the server's field names) and the app's own marks.
 * Names that stand for the same thing read and write the same key.
 */
public class AdConfig {

    /**
     * Both prefs() and put() use this name; renaming it leaves stored values behind in the old
     * file and makes every getter return its default.
     */
    private static final String FILE = "ad_config";

    // the user's feature switches
    private static final String LOCK = "switch_lock";
    private static final String UNLOCK_CLEAN = "switch_unlock_clean";
    private static final String SHORTCUT = "switch_shortcut";
    private static final String NOTIFICATION_BAR = "switch_notification_bar";
    private static final String APP_CLEAN = "switch_app_clean";

    /** Mode configs: mode 2 defers to the user's switch. */
    private static final String DEFAULT_MODE_CONFIG = "2,0,24,1,1";

    /**
     * Android caches SharedPreferences per file name, so calling this on every read returns the
     * same instance rather than reopening the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Each key here is written and read with one type, for example cz_ as int and ti_ as long;
     * keep them matched, because SharedPreferences throws ClassCastException when a stored value
     * is read as another type.
     */
    private static void put(Context context, String key, Object value) {
        AppInstallUtil.savePreference(context, FILE, key, value);
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    /**
     * Default false: every user switch is off until its setter has run.
     */
    public static boolean isLockEnabled(Context context) {
        return getBoolean(context, LOCK, false);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        put(context, LOCK, enabled);
    }

    /**
     * Banner permission, lock-screen display and the overlay prompt all follow the user's lock
     * switch, so none of them can be turned on alone.
     */
    public static boolean isBannerAllowed(Context context) {
        return isLockEnabled(context);
    }

    public static boolean isLockShowEnabled(Context context) {
        return isLockEnabled(context);
    }

    public static boolean isOverlayPromptEnabled(Context context) {
        return isLockEnabled(context);
    }

    public static boolean isUnlockEnabled(Context context) {
        return getBoolean(context, UNLOCK_CLEAN, false);
    }

    public static void setUnlockEnabled(Context context, boolean enabled) {
        put(context, UNLOCK_CLEAN, enabled);
    }

    /**
     * Splash mode and unlock clean both follow switch_unlock_clean.
     */
    public static boolean isSplashModeOn(Context context) {
        return isUnlockEnabled(context);
    }

    public static boolean isUnlockCleanEnabled(Context context) {
        return isUnlockEnabled(context);
    }

    public static boolean isShortcutEnabled(Context context) {
        return getBoolean(context, SHORTCUT, false);
    }

    public static void setShortcutEnabled(Context context, boolean enabled) {
        put(context, SHORTCUT, enabled);
    }

    /**
     * Interstitial permission follows the shortcut switch.
     */
    public static boolean isInterstitialAllowed(Context context) {
        return isShortcutEnabled(context);
    }

    public static boolean isNotificationToggleEnabled(Context context) {
        return getBoolean(context, NOTIFICATION_BAR, false);
    }

    public static void setNotificationToggleEnabled(Context context, boolean enabled) {
        put(context, NOTIFICATION_BAR, enabled);
    }

    /**
     * Splash permission follows the notification-bar switch, not the unlock switch used by
     * isSplashModeOn.
     */
    public static boolean isSplashAllowed(Context context) {
        return isNotificationToggleEnabled(context);
    }

    /**
     * Writes the same switch_notification_bar key, so it also changes isSplashAllowed and
     * isNotificationToggleEnabled.
     */
    public static void setServiceEnabled(Context context, boolean enabled) {
        setNotificationToggleEnabled(context, enabled);
    }

    public static boolean isApkCleanEnabled(Context context) {
        return getBoolean(context, APP_CLEAN, false);
    }

    public static void setApkCleanEnabled(Context context, boolean enabled) {
        put(context, APP_CLEAN, enabled);
    }

    /**
     * Native-ad permission follows the app-clean switch.
     */
    public static boolean isNativeAllowed(Context context) {
        return isApkCleanEnabled(context);
    }

    /**
     * This key and the marks below are written inline and are not among the five user switches.
     */
    public static boolean isAppInstallEnabled(Context context) {
        return getBoolean(context, "app_install_enabled", false);
    }

    public static void setAppInstallEnabled(Context context, boolean enabled) {
        put(context, "app_install_enabled", enabled);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        put(context, "notification_enabled", enabled);
    }

    public static void setReminderEnabled(Context context, boolean enabled) {
        put(context, "reminder_enabled", enabled);
    }

    public static void setLockScreenEnabled(Context context, boolean enabled) {
        put(context, "lock_screen_enabled", enabled);
    }

    public static boolean isWeatherEnabled(Context context) {
        // The only boolean here that defaults to true, so weather is on until it is turned off.
        return getBoolean(context, "weather_enabled", true);
    }

    public static void setAdsInitialized(Context context, boolean initialized) {
        put(context, "ads_initialized", initialized);
    }

    /**
     * The flag is persisted, so a true left by a process that ended before resetting it is still
     * read as true on the next start.
     */
    public static boolean isAdShowing(Context context) {
        return getBoolean(context, "ad_showing", false);
    }

    public static void setAdShowing(Context context, boolean showing) {
        put(context, "ad_showing", showing);
    }

    /**
     * 0 until setFirstLaunchTime has stored a value.
     */
    public static long getFirstLaunchTime(Context context) {
        return getLong(context, "first_launch_time", 0);
    }

    public static void setFirstLaunchTime(Context context, long time) {
        put(context, "first_launch_time", time);
    }

    public static void saveToolbarClickTime(Context context, long time) {
        put(context, "toolbar_click_time", time);
    }

    /**
     * The phone and screenshot last-ad times both read 0 until first set.
     */
    public static long getLastPhoneAdTime(Context context) {
        return getLong(context, "last_phone_ad_time", 0);
    }

    public static void setLastPhoneAdTime(Context context, long time) {
        put(context, "last_phone_ad_time", time);
    }

    public static long getLastScreenShotAdTime(Context context) {
        return getLong(context, "last_screenshot_ad_time", 0);
    }

    public static void setLastScreenShotAdTime(Context context, long time) {
        put(context, "last_screenshot_ad_time", time);
    }

    /** -1 until the unlock clean screen has been shown. */
    public static long getLastUnlockCleanTime(Context context) {
        return getLong(context, "last_unlock_clean_time", -1);
    }

    public static void setLastUnlockCleanTime(Context context, long time) {
        put(context, "last_unlock_clean_time", time);
    }

    public static String getGaid(Context context) {
        // Returns "" when no id has been stored.
        return getString(context, "gaid", "");
    }

    public static int getLoadMode(Context context) {
        return getInt(context, "load_mode", 0);
    }

    public static String getPlacementId(Context context) {
        return getString(context, "placement_id", "");
    }

    public static int getSpecialAdFlag(Context context) {
        return getInt(context, "special_ad_flag", 0);
    }

    /**
     * Opens a link in a browser; with a package name, in that app.
     */
    public static void openClickUrl(Context context, String packageName, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may be the application context; starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(packageName)) {
            // With a package set, only that app may handle the link; if it is not installed,
            // startActivity throws ActivityNotFoundException, which this method does not catch.
            intent.setPackage(packageName);
        }
        context.startActivity(intent);
    }

    public static int getCount(int type) {
        // One counter per type under "shown_count_<type>"; 0 until markShown has run for that
        // type.
        return getInt(GoGoCleanerApplication.getAppContext(), "shown_count_" + type, 0);
    }

    public static void markShown(int type) {
        // Reads, adds one and writes back: after two calls for type 3 the count under
        // shown_count_3 is 2.
        put(GoGoCleanerApplication.getAppContext(), "shown_count_" + type, getCount(type) + 1);
    }

    public static void refresh() {
        // Only the counters of types 2 and 3 are cleared; apply() writes the file in the
        // background while the in-memory values already read 0 for the next getCount.
        prefs(GoGoCleanerApplication.getAppContext()).edit()
                .remove("shown_count_2").remove("shown_count_3").apply();
    }

    public static String getBannerConfig(Context context) {
        // The five mode configs fall back to DEFAULT_MODE_CONFIG when the key is absent, so they
        // never return null or "".
        return getString(context, "banner_config", DEFAULT_MODE_CONFIG);
    }

    public static String getInterstitialConfig(Context context) {
        return getString(context, "interstitial_config", DEFAULT_MODE_CONFIG);
    }

    public static String getSplashConfig(Context context) {
        return getString(context, "splash_config", DEFAULT_MODE_CONFIG);
    }

    public static String getNativeConfig(Context context) {
        return getString(context, "native_config", DEFAULT_MODE_CONFIG);
    }

    public static String getRewardConfig(Context context) {
        return getString(context, "reward_config", DEFAULT_MODE_CONFIG);
    }

    public static String getLockConfig(Context context) {
        // Lock reuses the banner config and unlock clean the splash config; neither has a key of
        // its own.
        return getBannerConfig(context);
    }

    public static String getUnlockCleanConfig(Context context) {
        return getSplashConfig(context);
    }

    public static String getRewardAdConfig(Context context) {
        // Unlike the mode configs, these default to "", so callers must treat an empty string as
        // no value.
        return getString(context, "reward_ad_config", "");
    }

    public static String getPolicyJson(Context context) {
        return getString(context, "policy_json", "");
    }

    public static String getWebPagePolicyJson(Context context) {
        return getString(context, "web_page_policy_json", "");
    }

    public static String getLteConfig(Context context) {
        return getString(context, "lte", "");
    }

    /**
     * Stored exactly as received, with no parsing; each setter in this group writes the server
     * field under its short name.
     */
    public static void setLteConfig(Context context, String value) {
        put(context, "lte", value);
    }

    public static void setRteConfig(Context context, String value) {
        put(context, "rte", value);
    }

    public static String getFirstBootAdConfig(Context context) {
        return getString(context, "ifba", "");
    }

    public static void setFirstBootAdConfig(Context context, String value) {
        put(context, "ifba", value);
    }

    public static void setInstallBannerConfig(Context context, String value) {
        put(context, "inba", value);
    }

    public static String getDateTimeConfig(Context context) {
        return getString(context, "dtsk", "");
    }

    public static void setDateTimeConfig(Context context, String value) {
        put(context, "dtsk", value);
    }

    public static void setUnlockConfig(Context context, String value) {
        put(context, "ulk", value);
    }

    public static void setInUnlockAdConfig(Context context, String value) {
        put(context, "inuna", value);
    }

    public static void setInterstitialEscapeConfig(Context context, String value) {
        put(context, "intesc", value);
    }

    /** The slot's interval in seconds ("ti"), 0 when the server sent none. */
    public static void setPositionTime(Context context, int position, long seconds) {
        // One key per position: position 10 stores its interval under "ti_10".
        put(context, "ti_" + position, seconds);
    }

    public static long getIntervalSeconds(Context context, int position) {
        return getLong(context, "ti_" + position, 0);
    }

    public static long getTimeLimit(Context context, int position) {
        // Same key as getIntervalSeconds, so both return 0 for a position the server never
        // configured.
        return getIntervalSeconds(context, position);
    }

    /** The slot's click mode ("cz"): 1 the whole ad, 2 button and media, 3 the button. */
    public static void setPositionCz(Context context, int position, int cz) {
        // Per position as well, for example "cz_25" for position 25.
        put(context, "cz_" + position, cz);
    }

    public static int getClickMode(Context context, int position) {
        // Defaults to 1 when the server sent no cz for the position.
        return getInt(context, "cz_" + position, 1);
    }

    public static void setPositionCacti(Context context, int position, long value) {
        // Keyed per position like ti_ and cz_, stored as a long.
        put(context, "cacti_" + position, value);
    }

    public static long getInstallTime(Context context) {
        return getLong(context, "itt", 0);
    }

    public static void setInstallTime(Context context, long time) {
        put(context, "itt", time);
    }

    public static int getAdCacheFlag(Context context) {
        // Reads the same "cac" key that setCac writes.
        return getInt(context, "cac", 0);
    }

    public static void setCac(Context context, int value) {
        put(context, "cac", value);
    }

    public static void setLgot(Context context, long value) {
        put(context, "lgot", value);
    }

    public static void setSnm(Context context, int value) {
        put(context, "snm", value);
    }

    public static int getIsOut(Context context) {
        return getInt(context, "isout", 0);
    }

    public static void setIsOut(Context context, int value) {
        put(context, "isout", value);
    }

    public static void setAppNo(Context context, String value) {
        put(context, "apno", value);
    }

    public static String getAppCtxConfig(Context context) {
        // Reads the same "aogn" key that setAppOgn writes.
        return getString(context, "aogn", "");
    }

    public static void setAppOgn(Context context, String value) {
        put(context, "aogn", value);
    }

    public static void setAppVersionName(Context context, String value) {
        put(context, "apvn", value);
    }

    public static void setAppVersionCode(Context context, int value) {
        put(context, "apvc", value);
    }

    public static void setAppAl(Context context, String value) {
        put(context, "apal", value);
    }

    public static String getFacebookAppId(Context context) {
        // The server's "apid" is used once setAppId has stored it; until then the facebook_app_id
        // string resource is the fallback. AdUnitIds builds Facebook unit ids from this value.
        return getString(context, "apid", context.getString(R.string.facebook_app_id));
    }

    public static void setAppId(Context context, String value) {
        put(context, "apid", value);
    }

    public static void setIsObf(Context context, int value) {
        put(context, "isobf", value);
    }

    /** Seconds between two unlock clean screens ("ulktime"). */
    public static int getUnlockCleanInterval(Context context) {
        // Shares "ulktime" with setUnlockTime; 0 when absent.
        return getInt(context, "ulktime", 0);
    }

    public static void setUnlockTime(Context context, int value) {
        put(context, "ulktime", value);
    }

    /** Seconds the unlock clean screen waits after the unlock ("ulkshowtime"). */
    public static int getUnlockCleanDelay(Context context) {
        // Shares "ulkshowtime" with setUnlockShowTime; 0 when absent.
        return getInt(context, "ulkshowtime", 0);
    }

    public static void setUnlockShowTime(Context context, int value) {
        put(context, "ulkshowtime", value);
    }

    /** The server's lock switch ("lkhc") is 1. */
    public static boolean getLockSwitch(Context context) {
        // Only a stored 1 counts as on; 0, any other number or an absent key give false.
        return getInt(context, "lkhc", 0) == 1;
    }

    public static void setLockHc(Context context, int value) {
        put(context, "lkhc", value);
    }

    public static void setFirstBootAdCacheTime(Context context, int value) {
        put(context, "fbadcachetime", value);
    }

    public static void setShowLockNews(Context context, int value) {
        put(context, "isshowlocknews", value);
    }

    public static void setLockNewsTime(Context context, int value) {
        put(context, "locknewstime", value);
    }

    public static void setComeShowAd(Context context, int value) {
        put(context, "iscomeshowad", value);
    }

    public static void setComeShowAdTime(Context context, int value) {
        put(context, "comeshowadtime", value);
    }

    public static void setQuitShowAd(Context context, int value) {
        put(context, "isquitshowad", value);
    }

    public static void setQuitShowAdTime(Context context, int value) {
        put(context, "quitshowadtime", value);
    }

    /** The reminder: on when 1 ("isnotificationad"), every notificationadtime seconds. */
    public static int getNotificationAd(Context context) {
        // Shares "isnotificationad" with setNotificationAd; 0, the off value, when absent.
        return getInt(context, "isnotificationad", 0);
    }

    public static void setNotificationAd(Context context, int value) {
        put(context, "isnotificationad", value);
    }

    public static int getNotificationAdTime(Context context) {
        return getInt(context, "notificationadtime", 0);
    }

    public static void setNotificationAdTime(Context context, int value) {
        put(context, "notificationadtime", value);
    }

    /** The packages OtherAppChecker watches, separated by commas ("screenpkg"). */
    public static String getScreenPkg(Context context) {
        // Returns "" when the server has sent no list.
        return getString(context, "screenpkg", "");
    }

    public static void setScreenPkg(Context context, String value) {
        put(context, "screenpkg", value);
    }

    public static void setOpSms(Context context, int value) {
        put(context, "isopsms", value);
    }

    public static void setOpSmsTime(Context context, int value) {
        put(context, "opstime", value);
    }

    // after-call screen

    public static boolean isPhoneAdEnabled(Context context) {
        // The after-call and screenshot flags below follow the same rule: only a stored 1 is true.
        return getInt(context, "isopcall", 0) == 1;
    }

    public static void setOpCall(Context context, int value) {
        put(context, "isopcall", value);
    }

    public static long getPhoneAdInterval(Context context) {
        // Stored as an int and widened to long on return; 0 when absent.
        return getInt(context, "opctime", 0);
    }

    public static void setOpCallTime(Context context, int value) {
        put(context, "opctime", value);
    }

    public static boolean isPhoneAdOpen(Context context) {
        // Reads "isopcs", a flag separate from "isopcall"; each is set by its own server field.
        return getInt(context, "isopcs", 0) == 1;
    }

    public static void setOpCs(Context context, int value) {
        put(context, "isopcs", value);
    }

    public static void setOpSs(Context context, int value) {
        put(context, "isopss", value);
    }

    public static void setOpWifi(Context context, int value) {
        put(context, "isopwifi", value);
    }

    public static void setOpWifiTime(Context context, int value) {
        put(context, "opwtime", value);
    }

    public static void setOpWfs(Context context, int value) {
        put(context, "isopwfs", value);
    }

    public static void setOpWh(Context context, int value) {
        put(context, "isopwh", value);
    }

    public static void setOpWhTime(Context context, long value) {
        // Written as a long, while the other time values in this group are ints.
        put(context, "opwhtime", value);
    }

    public static void setOpWhs(Context context, int value) {
        put(context, "isopwhs", value);
    }

    // screenshot screen

    public static boolean isScreenShotAdEnabled(Context context) {
        return getInt(context, "isoppic", 0) == 1;
    }

    public static void setOpPic(Context context, int value) {
        put(context, "isoppic", value);
    }

    public static long getScreenShotAdInterval(Context context) {
        // Stored as an int and widened to long, like getPhoneAdInterval.
        return getInt(context, "oppictime", 0);
    }

    public static void setOpPicTime(Context context, int value) {
        put(context, "oppictime", value);
    }

    public static boolean isScreenShotAdOpen(Context context) {
        // Reads "isoppics", a flag separate from "isoppic".
        return getInt(context, "isoppics", 0) == 1;
    }

    public static void setOpPics(Context context, int value) {
        put(context, "isoppics", value);
    }

    public static void setOpVd(Context context, int value) {
        put(context, "isopvd", value);
    }

    public static void setOpVdTime(Context context, int value) {
        put(context, "opvdtime", value);
    }

    public static void setOpVds(Context context, int value) {
        put(context, "isopvds", value);
    }

    public static void setOpJp(Context context, int value) {
        put(context, "isopjp", value);
    }

    public static void setOpJpTime(Context context, int value) {
        put(context, "opjptime", value);
    }

    public static void setOpJps(Context context, int value) {
        put(context, "isopjps", value);
    }

    public static void setOpCg(Context context, int value) {
        put(context, "isopcg", value);
    }

    public static void setOpCgTime(Context context, int value) {
        put(context, "opcgtime", value);
    }

    public static void setOpCgs(Context context, int value) {
        put(context, "isopcgs", value);
    }
}
