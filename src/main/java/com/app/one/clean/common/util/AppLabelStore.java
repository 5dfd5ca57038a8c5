/*
 * Builds a new map from each installed app's package name to its label, asking PackageManager on
 * every call with no caching.
 */
package com.app.one.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels of the installed apps.
 */
public class AppLabelStore {

    private final Context context;

    public AppLabelStore(Context context) {
        // Keeps the context as given; no application context is taken.
        this.context = context;
    }

    /**
     * Package name -> label, for every installed app.
     */
    public Map<String, String> loadAppLabels() {
        PackageManager pm = context.getPackageManager();
        Map<String, String> labels = new HashMap<String, String>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // A later package with the same name would overwrite the earlier label, so each
            // package ends up with one entry.
            labels.put(info.packageName, pm.getApplicationLabel(info).toString());
        }
        return labels;
    }
}
