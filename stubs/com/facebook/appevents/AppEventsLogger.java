// Stand-in for the Facebook SDK's app events (com.facebook.appevents.AppEventsLogger), written for
// this project: only the member the app calls. It records the activation to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        // Only logs; the SDK records an app activation event.
        Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
    }
}
