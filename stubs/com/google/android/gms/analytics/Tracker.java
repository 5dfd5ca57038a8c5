// Stand-in for Google Analytics (com.google.android.gms.analytics.Tracker), written for this
// project: only the members the app calls. Hits are recorded to android.util.Log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.d(TAG, trackingId + " advertising id collection " + enabled);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.d(TAG, trackingId + " auto activity tracking " + enabled);
    }

    public void enableExceptionReporting(boolean enabled) {
        Log.d(TAG, trackingId + " exception reporting " + enabled);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only logs; the SDK queues the hit for dispatch to Google Analytics.
     */
    public void send(Map<String, String> params) {
        Log.i(TAG, trackingId + " screen " + screenName + " hit " + params);
    }
}
