/*
 * Checks the overlay permission with the shared app-op read. openSettings opens the ROM's
 * permission editor for this package by action and package extra, or the app details screen when
 * nothing handles that action.
 */
package com.app.one.clean.lock.overlay;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Xiaomi (MIUI).
 */
public class OemOverlayOpener {

    public static boolean checkPermission(Context context) {
        return LegacyOverlayChecker.checkOp(context);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        LegacyOverlayChecker.open(context, intent);
    }
}
