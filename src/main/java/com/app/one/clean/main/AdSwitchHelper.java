/*
 * Turns remote ad configuration strings from AdConfig into on/off decisions for each ad placement.
 * Each get...Mode method parses a config string into a FrequencyConfig and returns its showCount
 * field as the mode. Each is...Enabled method maps a mode: 0 is off, 1 is on, and 2 or any other
 * value defers to an AdConfig allowance check. hasRewardAd and isSpecialAdOn are simpler flags
 * read the same way. Every method is static and keeps no state, so each call re-reads and
 * re-parses the configuration.
 */
package com.app.one.clean.main;

import android.content.Context;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.FrequencyConfig;

public class AdSwitchHelper {
    /**
     * Mode 0 forces the banner off and 1 forces it on, with no AdConfig check. Mode 2 and every
     * unlisted value, including negatives, fall through to AdConfig.isBannerAllowed, so a mode of
     * 5 behaves exactly like 2.
     */
    public static boolean isBannerAdEnabled(Context context) {
        int mode = getBannerMode(context);
        switch (mode) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return AdConfig.isBannerAllowed(context);
            default:
                return AdConfig.isBannerAllowed(context);
        }
    }

    /**
     * The mode travels in FrequencyConfig.showCount rather than in a field of its own. A new
     * FrequencyConfig is built on every call, so a changed config string takes effect on the next
     * check.
     */
    public static int getBannerMode(Context context) {
        String config = AdConfig.getBannerConfig(context);
        FrequencyConfig frequencyConfig = new FrequencyConfig(config);
        return frequencyConfig.showCount;
    }

    /**
     * The same mapping as the banner check: 0 is off, 1 is on, and anything else asks
     * AdConfig.isInterstitialAllowed.
     */
    public static boolean isInterstitialEnabled(Context context) {
        int mode = getInterstitialMode(context);
        switch (mode) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return AdConfig.isInterstitialAllowed(context);
            default:
                return AdConfig.isInterstitialAllowed(context);
        }
    }

    public static int getInterstitialMode(Context context) {
        String config = AdConfig.getInterstitialConfig(context);
        FrequencyConfig frequencyConfig = new FrequencyConfig(config);
        return frequencyConfig.showCount;
    }

    public static int getSplashMode(Context context) {
        String config = AdConfig.getSplashConfig(context);
        FrequencyConfig frequencyConfig = new FrequencyConfig(config);
        return frequencyConfig.showCount;
    }
    public static boolean isSplashEnabled(Context context) {
        int mode = getNativeMode(context);
        switch (mode) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return AdConfig.isSplashAllowed(context);
            default:
                return AdConfig.isSplashAllowed(context);
        }
    }

    public static int getNativeMode(Context context) {
        String config = AdConfig.getNativeConfig(context);
        FrequencyConfig frequencyConfig = new FrequencyConfig(config);
        return frequencyConfig.showCount;
    }
    public static boolean isNativeEnabled(Context context) {
        int mode = getRewardMode(context);
        switch (mode) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return AdConfig.isNativeAllowed(context);
            default:
                return AdConfig.isNativeAllowed(context);
        }
    }

    public static int getRewardMode(Context context) {
        String config = AdConfig.getRewardConfig(context);
        FrequencyConfig frequencyConfig = new FrequencyConfig(config);
        return frequencyConfig.showCount;
    }

    /**
     * Unlike the mode-based checks, any nonzero showCount counts as present. Values 1, 2 or any
     * other nonzero value all return true without an AdConfig allowance check.
     */
    public static boolean hasRewardAd(Context context) {
        String config = AdConfig.getRewardAdConfig(context);
        FrequencyConfig frequencyConfig = new FrequencyConfig(config);
        return frequencyConfig.showCount != 0;
    }

    public static boolean isSpecialAdOn(Context context) {
        // Only an exact flag value of 1 turns the special ad on; 0, 2 or any other value means
        // off.
        return AdConfig.getSpecialAdFlag(context) == 1;
    }
}
