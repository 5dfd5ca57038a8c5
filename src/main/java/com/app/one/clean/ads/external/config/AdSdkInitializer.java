/*
 * Sets AdConfig's ads_initialized flag to true and does nothing else; calling it again rewrites
 * the same value.
 */
package com.app.one.clean.ads.external.config;

import android.content.Context;

import com.app.one.clean.ads.external.analytics.AdConfig;

/**
 * Marks the ad SDKs initialized once the application has set them up.
 */
public class AdSdkInitializer {

    public static void init(Context context) {
        AdConfig.setAdsInitialized(context, true);
    }
}
