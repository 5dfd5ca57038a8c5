package com.app.one.clean.common;

import com.app.one.clean.common.util.AppInstallUtil;

/**
 * Broadcast actions used to start the support service.
 */
public class ServiceActions {
    /**
     * Built once, at class load, from AppInstallUtil.getAppPackageName() plus a fixed suffix.
     */
    public static final String ACTION_START_SUPPORT_SERVICE = AppInstallUtil.getAppPackageName() + ".start_support_service";
}
