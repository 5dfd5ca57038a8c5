/*
 * Checks GoGoCleanerLocalService. On create it loads app labels, scan results, junk paths and
 * running processes off the main thread, and it keeps the labels in step with package add and
 * remove broadcasts. On start it runs in the foreground, and on destroy it leaves the EventBus and
 * package events no longer reach it. Broadcasts are delivered by idling the main looper right
 * after sending.
 */
package com.app.one.clean.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.app.one.clean.main.GoGoCleanerApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import static com.app.one.clean.BackgroundTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {

    private static void packageEvent(Context context, String action, String pkg) {
        // The package name travels in the "package:" URI, and idling the main looper delivers the
        // broadcast before this returns.
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsLabelsKeepsThemCurrentAndStartsTheComponents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A file in external storage that the scan is expected to list among the junk paths.
        File junk = new File(Environment.getExternalStorageDirectory(), "x.log");
        junk.createNewFile();
        // Cleared so the await below can only pass once the service has filled it again.
        GoGoCleanerApplication.runningProcesses = null;

        ServiceController<GoGoCleanerLocalService> controller =
                Robolectric.buildService(GoGoCleanerLocalService.class).create();
        final GoGoCleanerLocalService service = controller.get();
        // All four are set by work that finishes off the main thread, so they are polled together.
        await(() -> service.isLabelsLoaded() && service.isScannerReady()
                && service.trashCleaner != null && GoGoCleanerApplication.runningProcesses != null);
        assertEquals("One Clean", service.getAppLabels().get(context.getPackageName()));
        assertTrue(service.getScanResult().userPackages.contains(context.getPackageName()));
        assertTrue(service.getJunkPaths().contains(junk.getAbsolutePath()));

        PackageInfo added = new PackageInfo();
        added.packageName = "com.added";
        added.applicationInfo = new ApplicationInfo();
        added.applicationInfo.packageName = "com.added";
        added.applicationInfo.nonLocalizedLabel = "Added";
        // The package is installed before the broadcast, so the service can look up its label when
        // the add event arrives.
        shadowOf(context.getPackageManager()).installPackage(added);
        packageEvent(context, Intent.ACTION_PACKAGE_ADDED, "com.added");
        assertEquals("Added", service.getAppLabels().get("com.added"));
        packageEvent(context, Intent.ACTION_PACKAGE_REMOVED, "com.added");
        assertFalse(service.getAppLabels().containsKey("com.added"));

        // Started: in the foreground, under an id the platform takes (0 is none).
        controller.startCommand(0, 1);
        assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
        // Destroyed: off the event bus, and package events no longer reach it.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(service));
        // After the destroy the same add event leaves the labels unchanged.
        packageEvent(context, Intent.ACTION_PACKAGE_ADDED, "com.added");
        assertFalse(service.getAppLabels().containsKey("com.added"));
    }
}
