/*
 * Immutable holder for one scan's list of user-installed package names; each new scan replaces it
 * whole.
 */
package com.app.one.clean.common.util;

import java.util.List;

/**
 * What InstalledAppScanner found: the package names of the installed user (non-system) apps.
 */
public class ScanResult {

    public final List<String> userPackages;

    public ScanResult(List<String> userPackages) {
        this.userPackages = userPackages;
    }
}
