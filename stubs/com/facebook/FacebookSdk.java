// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk), written for this project:
// only the member the app calls. It records the initialization to the log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context, String appId) {
        // Only logs; the SDK sets itself up here.
        Log.i("FacebookSdk", "initialized for " + context.getPackageName() + " app id " + appId);
    }
}
