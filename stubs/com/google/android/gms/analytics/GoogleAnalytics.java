// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics), written for this
// project: only the members the app calls. Trackers record their hits to android.util.Log.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        // Only logs; the SDK uses this as the interval between hit dispatches.
        Log.d("GoogleAnalytics", "dispatch period " + dispatchPeriodInSeconds + " s");
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
