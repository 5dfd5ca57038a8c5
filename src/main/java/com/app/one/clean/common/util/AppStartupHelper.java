/*
 * Runs the startup step that syncs the device security setup through DeviceLockUtils for the given
 * application.
 */
package com.app.one.clean.common.util;

import android.app.Application;

import com.app.one.clean.lock.view.DeviceLockUtils;

/**
 * Startup work run from the application's onCreate.
 */
public class AppStartupHelper {

    public static void init(Application app) {
        DeviceLockUtils.syncSecuritySetup(app);
    }
}
