/*
 * Allows at most one request per interval. The interval comes from AdConfig for the type, and a
 * non-positive value keeps the 30-second default.
 */
package com.app.one.clean.ads.internal.network;

import android.content.Context;

import com.app.one.clean.ads.external.analytics.AdConfig;

public class RequestThrottle {

    private long lastRequestTime;
    private long intervalMs = 30000L;
    private long now;

    private Context context;

    public RequestThrottle(Context context, int type) {
        long intervalS = AdConfig.getIntervalSeconds(context, type);
        if (intervalS > 0) {
            intervalMs = intervalS * 1000L;
        }
        this.context = context;
    }

    public boolean allowRequest() {
        now = System.currentTimeMillis();
        // lastRequestTime starts at 0, so the first call passes. With a 60-second interval, a call
        // 59 seconds after an allowed one is refused and a call at 60 seconds passes.
        if (now - lastRequestTime >= intervalMs) {
            lastRequestTime = now;
            return true;
        } else {
            return false;
        }
    }

}
