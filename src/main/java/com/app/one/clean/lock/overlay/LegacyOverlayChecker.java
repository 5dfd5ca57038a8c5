/*
 * Overlay permission helpers for one ROM family, plus the two package-private pieces every ROM
 * checker calls. checkOp reads the app op for this uid and package, and open starts a given ROM
 * screen or falls back to the app details screen. The public pair keeps the same checkPermission
 * and openSettings shape as the other checkers.
 */
package com.app.one.clean.lock.overlay;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

/**
 * Overlay permission on Huawei (EMUI). Also holds the AppOps check and the screen opener that the
 * other ROM checkers share.
 */
public class LegacyOverlayChecker {

    /**
     * Reads the SYSTEM_ALERT_WINDOW app op of this app; only MODE_ALLOWED counts as granted.
     */
    static boolean checkOp(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing; MODE_IGNORED, MODE_ERRORED and
        // MODE_DEFAULT all count as not granted here.
        return appOps.checkOpNoThrow("android:system_alert_window", Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Starts the ROM's screen when the system resolves it, else this app's details screen.
     */
    static void open(Context context, Intent romIntent) {
        Intent intent = romIntent;
        // resolveActivity returns null when no installed activity matches, so a ROM screen missing
        // on this device is caught before startActivity would throw.
        if (context.getPackageManager().resolveActivity(romIntent, 0) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        // Added to whichever intent is used, so callers may pass an application or service
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean checkPermission(Context context) {
        return checkOp(context);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        open(context, intent);
    }
}
