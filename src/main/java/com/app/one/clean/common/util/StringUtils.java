/*
 * Emptiness test that also counts the text "null" as empty.
 */
package com.app.one.clean.common.util;

public class StringUtils {

    /**
     * True for null, blank text and the text "null" (what a missing JSON value reads as).
     */
    public static boolean isEmpty(String s) {
        // Trimmed and case-insensitive, so " NULL " counts as empty but "nul" does not.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }
}
