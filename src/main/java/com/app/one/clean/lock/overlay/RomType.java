/*
 * Matches the lower-cased Build.MANUFACTURER against one substring per ROM family. Each test is
 * independent, so callers decide the order in which they are tried.
 */
package com.app.one.clean.lock.overlay;

import android.os.Build;

/**
 * Tells the ROM family from Build.MANUFACTURER, which picks the overlay permission path.
 */
public class RomType {

    private static boolean isManufacturer(String name) {
        // A null manufacturer matches nothing; contains matches the name anywhere in the string,
        // not only as the whole value.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    public static boolean isSamsungRom() {
        return isManufacturer("samsung");
    }

    /**
     * OPPO phones run ColorOS.
     */
    public static boolean isColorOsRom() {
        return isManufacturer("oppo");
    }

    /**
     * Huawei's EMUI keeps the float-window switch in its own system manager.
     */
    public static boolean isLegacyRom() {
        return isManufacturer("huawei");
    }

    /**
     * Xiaomi's MIUI keeps the float-window switch in its own permission editor.
     */
    public static boolean isOemRom() {
        return isManufacturer("xiaomi");
    }
}
