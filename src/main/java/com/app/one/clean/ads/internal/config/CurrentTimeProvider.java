/*
 * A process-wide singleton that turns the current wall-clock time into a slot number through
 * AppInstallUtil.toTimeSlot. getInstance creates it lazily under the class lock.
 */
package com.app.one.clean.ads.internal.config;

import android.content.Context;

import com.app.one.clean.common.util.AppInstallUtil;

public class CurrentTimeProvider {
    private Context appContext;
    private int cachedValue = 0;
    private static CurrentTimeProvider instance = null;
    private CurrentTimeProvider(Context context) {
        // Only the application context is kept, so an Activity passed to getInstance is not
        // retained by the singleton.
        appContext = context.getApplicationContext();
    }
    /**
     * Returns the shared instance.
     *
     * @return CurrentTimeProvider instance
     */
    public synchronized static CurrentTimeProvider getInstance(Context ctx) {
        if (instance == null) {
            instance = new CurrentTimeProvider(ctx);
        }
        return instance;
    }

    public int getTimeSlot()
    {
        // Recomputed on every call from the device clock, so a change to the system time
        // immediately changes the slot.
        return AppInstallUtil.toTimeSlot(System.currentTimeMillis());
    }
}
