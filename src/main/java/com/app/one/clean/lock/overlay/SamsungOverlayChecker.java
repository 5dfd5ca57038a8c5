/*
 * Checks the overlay permission with the shared app-op read. openSettings opens the ROM's app
 * permission screen by action, with this package as an extra, or the app details screen when
 * nothing handles the action.
 */
package com.app.one.clean.lock.overlay;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Samsung ROMs.
 */
public class SamsungOverlayChecker {

    public static boolean checkPermission(Context context) {
        return LegacyOverlayChecker.checkOp(context);
    }

    /**
     * Samsung's smart manager lists the apps allowed to draw on top.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_APP_PERMISSION");
        intent.putExtra("packageName", context.getPackageName());
        LegacyOverlayChecker.open(context, intent);
    }
}
