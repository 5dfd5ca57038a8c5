/*
 * Static helpers over SharedPreferences, package info, telephony, dates and launcher shortcuts.
 * Helpers that take no Context use the one kept by init, falling back to GoGoCleanerApplication's
 * context when init has not run. Typed reads and writes go through getPreference and
 * savePreference, which pick the SharedPreferences accessor by class; the label, eligibility,
 * weather and shortcut helpers are thin wrappers that fix the file and the key. start guards
 * createShortcut with a stored flag, so the shortcut is requested once per install.
 */
package com.app.one.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.app.one.clean.R;
import com.app.one.clean.boost.PhoneBoostActivity;
import com.app.one.clean.main.GoGoCleanerApplication;
import com.app.one.clean.main.GuideActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Preference helpers and facts about the app and the device.
 */
public class AppInstallUtil {

    /**
     * Null until init runs; until then, context() uses GoGoCleanerApplication's context.
     */
    private static Context appContext;

    /**
     * Keeps the application context for the helpers that take none.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Context context() {
        return appContext != null ? appContext : GoGoCleanerApplication.getAppContext();
    }

    /**
     * Reads key from the preferences file as the given type (String, Integer, Long or Boolean);
     * def, taken as that type, when the key is not set.
     */
    public static Object getPreference(Context context, String file, String key, Class<?> type, Object def) {
        // Each call reopens the named private file. A value stored under a different type than the
        // one asked for makes the typed getter throw ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (type == String.class) {
            return sp.getString(key, (String) def);
        } else if (type == Integer.class) {
            // def may be any Number; e.g. a Long default for an Integer read is narrowed with
            // intValue.
            return sp.getInt(key, ((Number) def).intValue());
        } else if (type == Long.class) {
            return sp.getLong(key, ((Number) def).longValue());
        } else if (type == Boolean.class) {
            return sp.getBoolean(key, (Boolean) def);
        }
        // Any other type returns def without reading the file.
        return def;
    }

    public static void savePreference(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        // Integer, Long and Boolean keep their type. Anything else, Float and Double included, is
        // stored as its toString text, and a null value removes the key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value, so a read right after sees it.
        editor.apply();
    }

    public static void saveString(Context context, String file, String key, String value) {
        savePreference(context, file, key, value);
    }

    /**
     * The last weather answer, as WeatherLoader received it.
     */
    public static void saveWeatherData(Context context, String data) {
        saveString(context, "preference_file_config", "weather_info", data);
    }

    /**
     * Keeps the label of an installed package, so that it can be named after its removal.
     */
    public static void recordInstall(Context context, String packageName, String label) {
        saveString(context, "app_labels", packageName, label);
    }

    /**
     * The label kept for the package, or the package name when none was kept.
     */
    public static String queryAppLabel(Context context, String packageName) {
        // The package name doubles as the default, so an unknown package reads as its own name.
        return (String) getPreference(context, "app_labels", packageName, String.class, packageName);
    }

    /**
     * A user who has passed the guide (GuideActivity clears the "is_new_user" flag).
     */
    public static boolean isEligible(Context context) {
        // A missing flag reads as a new user, so this stays false until the flag is stored as
        // false.
        return !(Boolean) getPreference(context, "config", "is_new_user", Boolean.class, Boolean.TRUE);
    }

    /**
     * Ads are loaded once the application has them enabled (the local service turns them on).
     */
    public static boolean isAdEnabled(Context context) {
        Context app = context.getApplicationContext();
        // False for any application object that is not a GoGoCleanerApplication.
        return app instanceof GoGoCleanerApplication && ((GoGoCleanerApplication) app).isAdsEnabled();
    }

    /**
     * Analytics hits are only built while there is a network to send them over.
     */
    public static boolean isAnalyticsEnabled() {
        return ConnectivityUtil.isNetworkAvailable();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    /**
     * Returns the same value as getPackageName.
     */
    public static String getAppPackageName() {
        return context().getPackageName();
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo, so getVersionCode gives 0 and getVersionName gives null
            // instead of throwing.
            return new PackageInfo();
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static String getChannelId() {
        return context().getString(R.string.channel_id);
    }

    public static String getSimCountry() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        // Returns empty text when there is no telephony service or no SIM country.
        return country == null ? "" : country;
    }

    /**
     * The name of the process this runs in, or "" when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            // The list can hold several processes of this app, so the current one is found by its
            // pid.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static String getMainProcessName() {
        // The default process named in the application info; getProcessName matches it only when
        // called in that process.
        return context().getApplicationInfo().processName;
    }

    public static String getTodayDate() {
        // The US locale keeps the digits Western whatever the device language; the time zone is
        // the device default.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The hour of the day (0-23) of a time in milliseconds.
     */
    public static int toTimeSlot(long millis) {
        // Uses the default time zone, so a time of 14:30 local reads as slot 14.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Creates the shortcut the first time only.
     */
    public static void start(Context context) {
        // A missing flag reads as false, so the first call creates the shortcut and stores true.
        // The flag is stored even when pinning is not supported, so later calls do not retry.
        if (!(Boolean) getPreference(context, "config", "shortcut_created", Boolean.class, Boolean.FALSE)) {
            createShortcut(context);
            savePreference(context, "config", "shortcut_created", true);
        }
    }

    /**
     * A launcher shortcut that opens GuideActivity from the desktop towards PhoneBoostActivity.
     */
    public static void createShortcut(Context context) {
        // The launch intent carries "from" = desktop and "to" = PhoneBoostActivity's simple name.
        Intent launch = new Intent(context, GuideActivity.class);
        launch.setAction(Intent.ACTION_MAIN);
        launch.putExtra("from", "desktop");
        launch.putExtra("to", PhoneBoostActivity.class.getSimpleName());
        String name = context.getString(R.string.shortcut_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            // When pinning is not supported, no shortcut is requested and nothing else is tried.
            if (sm != null && sm.isRequestPinShortcutSupported()) {
                // The id "boost" names the pinned shortcut, so each request refers to the same
                // shortcut id.
                ShortcutInfo info = new ShortcutInfo.Builder(context, "boost")
                        .setShortLabel(name)
                        .setIcon(Icon.createWithResource(context, R.drawable.quickicon))
                        .setIntent(launch)
                        .build();
                sm.requestPinShortcut(info, null);
            }
        } else {
            // Before Android O, launchers that handle this broadcast add the shortcut; "duplicate"
            // false asks them not to add a second copy.
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra("duplicate", false);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.quickicon));
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
            context.sendBroadcast(install);
        }
    }
}
