/*
 * Reports whether the device has a secure screen lock and mirrors that answer into app state.
 * isDeviceSecure combines the system pattern-lock setting with the keyguard's own secure flag,
 * which is only queried on API 16 and later. syncSecuritySetup stores the result in default shared
 * preferences and turns the app's lock-screen feature off when a system lock exists and on when
 * none exists.
 */
package com.app.one.clean.lock.view;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.app.one.clean.ads.external.analytics.AdConfig;

public class DeviceLockUtils {
    @SuppressWarnings("unused") private static final String TAG = DeviceLockUtils.class.getSimpleName();

    /**
     * Pattern lock is checked first and short-circuits the keyguard query; below API 16 only the
     * pattern setting counts, so a PIN or password lock there reads as not secure.
     */
    public static boolean isDeviceSecure(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return isPatternLockEnabled(context) || isKeyguardSecure(context);
        } else {
            return isPatternLockEnabled(context);
        }
    }

    /**
     * The preference write happens only when the stored value differs, so repeated calls with no
     * change write nothing; the lock-screen flag is set on every call.
     */
    public static void syncSecuritySetup(Context context) {
        boolean result = isDeviceSecure(context);
        boolean currentFetchValue = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("does_device_have_security_setup", false);
        if(currentFetchValue != result){
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("does_device_have_security_setup", result).apply();
        }
        // A device with its own secure lock gets the app's lock screen disabled, and an unsecured
        // one gets it enabled.
        if(result){
            AdConfig.setLockScreenEnabled(context, false);
        }else {
            AdConfig.setLockScreenEnabled(context, true);
        }
    }

    /**
     * Unlike isDeviceSecure, this reports whether the keyguard is active right now, not whether
     * one is configured.
     */
    public static boolean isScreenLocked(Context context) {
        final KeyguardManager kgm = 
                (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return kgm.isKeyguardLocked();
        } else {
            return kgm.inKeyguardRestrictedInputMode();
        }
    }
    
    /**
     * True while the keyguard is on screen.
     */
    public static boolean isLockViewShowing(Context context) {
        return isScreenLocked(context);
    }

    private static boolean isPatternLockEnabled(Context context) {
        ContentResolver cr = context.getContentResolver();
        boolean enabled = false;
        try {
            // getInt without a default throws when the setting is absent; the catch leaves enabled
            // as false, so a missing setting counts as no pattern lock.
            enabled = (Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED) == 1);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return enabled;
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean isKeyguardSecure(Context context) {
        final KeyguardManager kgm = 
                (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return kgm.isKeyguardSecure();
    }
}
