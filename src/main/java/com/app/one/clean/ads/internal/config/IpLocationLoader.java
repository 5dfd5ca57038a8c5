/*
 * Fetches location JSON from an IP-location service on a background thread and stores the raw
 * response in preferences under a fixed file name and key. getInstance lazily creates one instance
 * bound to the application context. fetchLocation returns immediately and does nothing when no
 * network is reported.
 */
package com.app.one.clean.ads.internal.config;

import android.content.Context;

import com.app.one.clean.ads.internal.network.HttpFetcher;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.common.util.ConnectivityUtil;

public class IpLocationLoader {
    private Context appContext;
    private static IpLocationLoader instance = null;
    private IpLocationLoader(Context context) {
        appContext = context.getApplicationContext();
    }
    /**
     * Returns the shared instance.
     *
     * @return IpLocationLoader instance
     */
    public synchronized static IpLocationLoader getInstance(Context ctx) {
        if (instance == null) {
            instance = new IpLocationLoader(ctx);
        }
        return instance;
    }
    public void fetchLocation() {

        // The network check happens once on the caller's thread; if it passes, the request still
        // runs even if connectivity drops before the thread starts.
        if (ConnectivityUtil.isNetworkAvailable()) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        String requestUrl ="http://ipinfo.io/json";
                        HttpFetcher fetcher = new HttpFetcher(appContext, requestUrl, null);
                        String responseString = fetcher.fetch();
                        // Only a non-empty response overwrites the stored value; a failed or empty
                        // fetch keeps the previous location.
                        if (responseString != null && responseString.length() > 0) {
                            AppInstallUtil.saveString(appContext, "preference_file_config", "location_info", responseString);

                        }
                    } catch (Exception e) {
                    }

                }


            };
            // Every call starts a new thread, and nothing prevents several fetches from running at
            // once. The last one to finish wins the stored value.
            thread.start();
        }
    }
}
