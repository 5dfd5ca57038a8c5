/*
 * Shared setup for tests of the background parts. Before each test, reset clears the
 * NotificationBarManager, LockMonitor and OtherAppChecker instances and restores LockActivity's
 * static flags, so no state carries between tests. After each test, the service from
 * startSupportService is destroyed. The static helpers drive broadcasts, the running process list,
 * external files and started activities that tests check.
 */
package com.app.one.clean;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.app.one.clean.ads.internal.otherapp.OtherAppChecker;
import com.app.one.clean.ads.internal.screenshot.ScreenshotManager;
import com.app.one.clean.common.GoGoCleanerSupportService;
import com.app.one.clean.common.NotificationBarManager;
import com.app.one.clean.lock.LockActivity;
import com.app.one.clean.lock.LockMonitor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background parts keep process-wide singletons; each test starts them afresh and destroys
 * the support service it started.
 */
public abstract class BackgroundTestBase {

    protected ServiceController<GoGoCleanerSupportService> service;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void destroyService() {
        if (service != null) {
            // JUnit makes a new instance per test, so service is null unless this test called
            // startSupportService.
            service.destroy();
        }
    }

    @Before
    public void reset() {
        ReflectionHelpers.setStaticField(NotificationBarManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LockMonitor.class, "instance", null);
        ReflectionHelpers.setStaticField(OtherAppChecker.class, "instance", null);
        ScreenshotManager.getInstance().stopListen();
        LockActivity.showing = false;
        // Both flags gate LockActivity.start, so one test that opened the screen or rang a call
        // would otherwise block the next.
        LockActivity.setCallIdle(true);
    }

    /** Starts the support service as startService does, after the application's own starts. */
    protected void startSupportService() {
        // Clearing first drops the service starts the application made at launch, so later checks
        // see only what the test itself caused.
        shadowOf(app()).clearStartedServices();
        // create then startCommand mirrors startService: onCreate, then onStartCommand with flags
        // 0 and startId 1.
        service = Robolectric.buildService(GoGoCleanerSupportService.class, new Intent()).create().startCommand(0, 1);
    }

    protected static void broadcast(Intent intent, int seconds) {
        app().sendBroadcast(intent);
        // The looper clock moves by the given seconds, so receivers run, and so does anything they
        // post within that time.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    protected static TelephonyManager phone() {
        return (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The one running app: pid 2048 (2048 KB of PSS under PhoneBoostTest's shadow). */
    protected static ActivityManager runningApp(String name, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, 2048, new String[]{name});
        info.importance = importance;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // setProcesses replaces the whole list, so the process named here is the only one running.
        shadowOf(am).setProcesses(Collections.singletonList(info));
        return am;
    }

    /** Runs the main looper on, 50 ms of its clock per turn, until work handed to a worker
     * thread has come back; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 turns of 10 ms real sleep give the 10 s limit, while the looper clock moves
        // 50 s over that span.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition met on the last turn still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A file of the given size under external storage. */
    public static File writeFile(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are made first, so a nested path works on an empty storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** The next started activity of the given class, skipping others; null when none. */
    public static Intent nextStarted(Class<?> activity) {
        Intent intent;
        // Each call takes started intents off the queue up to and including the match, so the
        // skipped ones are gone for later calls.
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        return null;
    }
}
