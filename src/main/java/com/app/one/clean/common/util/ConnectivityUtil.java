/*
 * Static readings of network state, device identity and external storage size. Calls without a
 * Context use GoGoCleanerApplication's context; storage sizes come from StatFs on the external
 * storage directory, read fresh on every call.
 */
package com.app.one.clean.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.app.one.clean.main.GoGoCleanerApplication;

import java.util.Locale;

public class ConnectivityUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) GoGoCleanerApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network is not enough; it must also be connected.
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile", another type's name in lower case, or "none" (also for a type without a name).
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getTypeName() == null) {
            return "none";
        }
        // The US locale keeps the lower-casing independent of the device language; e.g. WIFI
        // becomes wifi.
        return info.getTypeName().toLowerCase(Locale.US);
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(GoGoCleanerApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Returns empty text instead of null when the setting is absent.
        return id == null ? "" : id;
    }

    /**
     * The country of the device's locale, used when no location is stored.
     */
    public static String getDefaultCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Size of the external storage in bytes.
     */
    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block count times block size; e.g. 1,000,000 blocks of 4,096 bytes give 4,096,000,000
        // bytes. Both are longs, so the product does not wrap around as an int would.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * Free bytes on the external storage.
     */
    public static long getFreeStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Counts only the blocks available to apps, which can be fewer than all free blocks.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
