/*
 * Checks the overlay permission with the shared app-op read. openSettings goes to the ROM's own
 * float-window list, or to the app's details screen when that activity isn't present.
 */
package com.app.one.clean.lock.overlay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on OPPO (ColorOS).
 */
public class ColorOsOverlayChecker {

    public static boolean checkPermission(Context context) {
        return LegacyOverlayChecker.checkOp(context);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
        LegacyOverlayChecker.open(context, intent);
    }
}
