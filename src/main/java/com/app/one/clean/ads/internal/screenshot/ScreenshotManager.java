/*
 * Process-wide singleton that watches for new screenshots through one ScreenShotWatcher. For each
 * reported path, it opens ScreenShotActivity in a new task when the remote switch is on and the
 * configured interval has passed since the last launch. startListen creates the watcher on first
 * use, sets a listener bound to the given context and starts watching. stopListen stops the
 * watcher and drops it, so a later startListen builds a fresh one.
 */
package com.app.one.clean.ads.internal.screenshot;

import android.content.Context;
import android.content.Intent;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.external.analytics.DebugLog;

public class ScreenshotManager {
    private static final ScreenshotManager INSTANCE = new ScreenshotManager();
    private ScreenShotWatcher screenShotWatcher;


    private ScreenshotManager() {
    }

    public static ScreenshotManager getInstance() {
        return INSTANCE;
    }

    private void launchScreenShotActivity(Context context, String path) {
        if (shouldShowScreenShotAd(context)) {
            Intent intent = new Intent(context, ScreenShotActivity.class);
            intent.putExtra("path", path);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The launch time is saved only when the activity is started, so skipped screenshots
            // do not restart the wait.
            AdConfig.setLastScreenShotAdTime(context, System.currentTimeMillis());
        }
    }

    private boolean shouldShowScreenShotAd(Context context) {
        boolean screenShotAdEnabled = AdConfig.isScreenShotAdEnabled(context);
        DebugLog.logError("ScreenShotHelper", " remotScreenShotOpenState : " + screenShotAdEnabled);
        if (screenShotAdEnabled) {
            long interval = AdConfig.getScreenShotAdInterval(context);
            long lastScreenShotAdTime = AdConfig.getLastScreenShotAdTime(context);
            // Same seconds-to-milliseconds test as the phone ad: an interval of 60 needs more than
            // 60000 ms since the last launch.
            if (System.currentTimeMillis() - lastScreenShotAdTime > interval * 1000) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void startListen(final Context context) {
        if (screenShotWatcher == null) {
            // The watcher is built with the context of the first call; later calls reuse it and
            // only swap the listener and its captured context.
            screenShotWatcher = ScreenShotWatcher.create(context);
        }
        screenShotWatcher.setListener(new ScreenShotWatcher.ScreenShotListener() {
            @Override
            public void onScreenShot(String path) {
                DebugLog.logError("ScreenShotHelper", "PATH : " + path);
                launchScreenShotActivity(context, path);
            }
        });
        screenShotWatcher.startWatching();
        DebugLog.logError("ScreenShotHelper", "startListen");
    }

    public void stopListen() {
        if (screenShotWatcher != null) {
            screenShotWatcher.stopWatching();
            screenShotWatcher = null;
            DebugLog.logError("ScreenShotHelper", "stopListen");
        }
    }
}
