/*
 * Reacts to package broadcasts by starting the support service and, when the reward configuration
 * permits, opening AppCleanActivity for the package that was added or removed. onReceive checks
 * the FrequencyConfig gate, saves the context and runs an AsyncTask. The task sets
 * GoGoCleanerApplication.launchFlag, looks up the app label, builds the activity intent and posts
 * it to ReceiverHandler with a 200 ms delay. The handler holds the receiver weakly and calls
 * launchIntent, which starts the activity using the saved context. Additions also record the
 * install through AppInstallUtil.
 */
package com.app.one.clean.outer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.FrequencyConfig;
import com.app.one.clean.common.GoGoCleanerSupportService;
import com.app.one.clean.common.ServiceActions;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.main.GoGoCleanerApplication;

import java.lang.ref.WeakReference;

public class AppChangeReceiver extends BroadcastReceiver {
    /**
     * Message code that ReceiverHandler uses to tell a delayed launch apart from any other
     * message.
     */
    private static final int WHAT_DELAYED_LAUNCH = 8193;
    private String tag = AppChangeReceiver.class.getSimpleName();
    /**
     * Saved in onReceive before the task runs, so launchIntent, called later from the handler, has
     * a context. It stays null until the gate passes.
     */
    private Context context;
    /**
     * Written by the background task. If the package lookup fails, the label keeps its earlier
     * value, which is null on the first event.
     */
    private String appLabel;
    /**
     * Built when the receiver is constructed, so it posts to the looper of the thread that creates
     * the receiver.
     */
    private final ReceiverHandler handler = new ReceiverHandler(this);

    /**
     * Holds the receiver only weakly, so a pending delayed message does not keep it alive. If the
     * receiver has been collected, the launch is dropped.
     */
    private static class ReceiverHandler extends Handler {
        WeakReference<AppChangeReceiver> receiverRef;

        public ReceiverHandler(AppChangeReceiver receiver) {
            receiverRef = new WeakReference<AppChangeReceiver>(receiver);
        }

        @Override
        public void handleMessage(Message msg) {
            AppChangeReceiver receiver = receiverRef.get();
            if (receiver != null && msg.what == WHAT_DELAYED_LAUNCH) {
                receiver.launchIntent((Intent) msg.obj);
            }
        }
    }

    private void launchIntent(Intent intent) {
        // Nothing starts if the gate never saved a context or no intent was posted.
        if (context == null || intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The support service is started for every broadcast, before the reward gate is checked
        // and whatever its outcome.
        Intent serviceIntent = new Intent(context, GoGoCleanerSupportService.class);
        context.startService(serviceIntent);
        String rewardStr = AdConfig.getRewardConfig(context);
        FrequencyConfig frequencyConfig = new FrequencyConfig(rewardStr);
        if (frequencyConfig.showCount != 0) {
            // && binds before ||. Any nonzero count other than 1 passes. A count of 1 also needs
            // AppInstallUtil eligible and a non-empty hour window (clickCount different from hours).
            if (frequencyConfig.showCount != 1 || AppInstallUtil.isEligible(context) && frequencyConfig.clickCount != frequencyConfig.hours) {
                this.context = context;
                // The data URI's scheme-specific part is the package name. Broadcasts with an
                // empty name, or about this app's own package, stop here.
                final String packageName = intent.getData().getSchemeSpecificPart();
                if (TextUtils.isEmpty(packageName) || context.getPackageName().equals(packageName)) {
                    return;
                }
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                    private void sendDelayed(Intent intent) {
                        Message message = new Message();
                        message.what = WHAT_DELAYED_LAUNCH;
                        message.obj = intent;
                        // The delay is measured on the handler's looper, so the activity starts
                        // from that thread and not from the AsyncTask worker.
                        handler.sendMessageDelayed(message, 200);
                    }

                    protected String processPackageEvent(Void... params) {
                        // launchFlag is set to 3 for the support-service start action and to 2 for
                        // any other action, before the package actions are checked.
                        if (intent.getAction().equals(ServiceActions.ACTION_START_SUPPORT_SERVICE)) {
                            com.app.one.clean.main.GoGoCleanerApplication.launchFlag = 3;
                        } else {
                            com.app.one.clean.main.GoGoCleanerApplication.launchFlag = 2;
                        }
                        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                            PackageManager pm = context.getPackageManager();
                            ApplicationInfo info;
                            try {
                                info = pm.getPackageInfo(packageName, 0).applicationInfo;
                                appLabel = info.loadLabel(pm).toString();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // An added package posts a launch with isinstall "1" and then records
                            // the install with its label.
                            sendDelayed(createIntent(packageName, appLabel, "1"));
                            AppInstallUtil.recordInstall(context, packageName, appLabel);
                        }
                        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                            // A removed package can no longer be resolved by the package manager,
                            // so its label comes from AppInstallUtil, and the launch posts with
                            // isinstall "0".
                            appLabel = AppInstallUtil.queryAppLabel(context, packageName);
                            sendDelayed(createIntent(packageName, appLabel, "0"));
                        }
                        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                        }
                        return null;
                    }

                    private Intent createIntent(String packageName, String appLabel, String isInstall) {
                        Intent activityIntent = new Intent(context, AppCleanActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context
                        // that is not an Activity, such as the one a receiver is given.
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.putExtra("isinstall", isInstall);
                        activityIntent.putExtra("appname", appLabel);
                        activityIntent.putExtra("packagename", packageName);
                        return activityIntent;
                    }

                    protected void onResult(String result) {
                    }

                    ;

                    @Override
                    protected String doInBackground(Void... params) {
                        // Runs on the AsyncTask worker thread, so the package manager lookup and
                        // the install record stay off the thread that delivers the broadcast.
                        return processPackageEvent(params);
                    }

                    ;

                    @Override
                    protected void onPostExecute(String result) {
                        onResult(result);
                    }
                };
                // Started once per gated broadcast, and returns before the background work
                // finishes.
                task.execute();
            }
        }
    }
}
