/*
 * Posts device status to a remote service on a background thread and applies the configuration the
 * server returns, all through AdConfigManager.
 */
package com.app.one.clean.ads.internal.config;

import android.content.Context;

import com.app.one.clean.common.util.ConnectivityUtil;

public class ReportSender {

    private String channel;
    private static ReportSender instance = null;

    private Context appContext;

    private ReportSender(Context context, String channel) {
        appContext = context.getApplicationContext();
        this.channel = channel;
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their channel
     * argument.
     */
    public synchronized static ReportSender getInstance(Context context, String channel) {
        if (instance == null) {
            instance = new ReportSender(context, channel);
        }
        return instance;
    }

    public void sendReport() {
        // With no network the call returns at once and sends nothing.
        if (ConnectivityUtil.isNetworkAvailable()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String status = AdConfigManager.buildStatusJson(appContext, channel);
                        String result = AdConfigManager.postJson(appContext, "https://m.service.example/v3/service/getInfo?avc=1", status);
                        AdConfigManager.applyServerConfig(appContext, result);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }.start();
        }
    }

}
