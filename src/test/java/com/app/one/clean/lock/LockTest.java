/*
 * Robolectric tests of the lock feature and of unlock clean. LockStartActivity turns the feature
 * on and, when the overlay permission is missing, sends the user to a settings screen chosen by
 * device. With the feature on, screen-on and power events make the support service open the
 * charging screen LockActivity, and a call closes it. A user-present broadcast opens
 * UnLockCleanActivity, which frees the memory of background apps and opens UnLockFinishActivity,
 * limited by an interval and delayed by a show time. The PssActivityManager shadow from
 * PhoneBoostTest is installed for every test.
 */
package com.app.one.clean.lock;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.app.one.clean.BackgroundTestBase;
import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.boost.PhoneBoostTest;
import com.app.one.clean.lock.unlock.UnLockCleanActivity;
import com.app.one.clean.lock.unlock.UnLockFinishActivity;
import com.app.one.clean.lock.view.HorizontalProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBoostTest.PssActivityManager.class)
public class LockTest extends BackgroundTestBase {

    /**
     * Presses the positive button of the most recent AlertDialog, then runs the main looper so
     * that the started activity is queued before it is read.
     */
    private static void clickOpen() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The lock feature turned on the way the app does it, with the overlay permission held. */
    private void lockFeatureOn() {
        // With overlays allowed, LockStartActivity must turn the feature on and finish at once.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(Robolectric.buildActivity(LockStartActivity.class).setup().get().isFinishing());
        assertTrue(AdConfig.isLockEnabled(app()));
        // The sticky battery broadcast gives level 45 of scale 50, which the charging screen must
        // show as 45 * 100 / 50 = 90 percent.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        startSupportService();
    }

    @Test
    public void screenOnOpensChargingScreenWithBatteryPercentAndACallClosesIt() {
        lockFeatureOn();
        broadcast(new Intent(Intent.ACTION_SCREEN_ON), 2);
        // The intent the service started is fed to buildActivity so that the screen runs with the
        // same extras.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, nextStarted(LockActivity.class)).setup().get();
        HorizontalProgressBar battery = lock.findViewById(R.id.lock_battery_progress);
        // targetProgress is read by reflection, so renaming that field breaks this line.
        assertEquals(90f, (Float) ReflectionHelpers.getField(battery, "targetProgress"), 0f);
        // Already showing: a second screen-on opens nothing.
        broadcast(new Intent(Intent.ACTION_SCREEN_ON), 2);
        assertNull(nextStarted(LockActivity.class));

        // A ringing call while the charging screen is up must make the screen finish once the
        // looper runs.
        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isFinishing());

        // The bar made in code draws too.
        HorizontalProgressBar inCode = new HorizontalProgressBar(app());
        // Laying out and drawing a bar built from a Context alone checks that the code path
        // without XML attributes draws without throwing.
        inCode.layout(0, 0, 300, 100);
        inCode.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aStoppedServiceNoLongerWatchesCalls() {
        lockFeatureOn();
        service.destroy();
        service = null;
        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        ShadowLooper.idleMainLooper();
        // The stopped service must no longer react to the ringing call, so no sent broadcast may
        // end in the finish action.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            assertFalse(sent.getAction().endsWith(".action_finish_quick_charging"));
        }
    }

    @Test
    public void powerConnectedAtHomeOpensChargingScreen() {
        // The launcher must both resolve for the home intent and be the top task of the app's own
        // process, so that the service sees home in front.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.launcher";
        home.activityInfo.name = "com.launcher.Home";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // As from API 21: the app sees its own process only, and the home task on top.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.launcher", "com.launcher.Home");
        shadowOf(runningApp(app().getPackageName(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND))
                .setTasks(Collections.singletonList(top));
        lockFeatureOn();
        // With the home task on top, power connected must open the charging screen.
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED), 2);
        assertNotNull(nextStarted(LockActivity.class));
    }

    @Test
    public void noChargingScreenDuringACall() {
        lockFeatureOn();
        // Off-hook is set and the phone-state broadcast is sent before screen-on, so the service
        // already knows a call is active when the screen turns on.
        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED), 0);
        broadcast(new Intent(Intent.ACTION_SCREEN_ON), 2);
        assertNull(nextStarted(LockActivity.class));
    }

    @Test
    public void lockStartShowsOverlayTipAndOpensThePermissionScreen() {
        // Without setCanDrawOverlays, the activity turns the feature on yet stays open and shows a
        // dialog.
        LockStartActivity start = Robolectric.buildActivity(LockStartActivity.class).setup().get();
        assertTrue(AdConfig.isLockEnabled(app()));
        clickOpen();
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings intent targets this app through its package: URI.
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
        assertFalse(start.isFinishing());
        // Back from the settings screen: the activity has the focus again and closes.
        start.onWindowFocusChanged(true);
        assertTrue(start.isFinishing());
    }

    @Test
    public void colorOsWithoutTheAppOpOpensItsFloatWindowScreenElseAppDetails() {
        // The manufacturer and the ignored SYSTEM_ALERT_WINDOW app op select the ColorOS path even
        // though canDrawOverlays is true.
        ShadowBuild.setManufacturer("OPPO");
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_IGNORED);
        LockStartActivity start = Robolectric.buildActivity(LockStartActivity.class).setup().get();
        clickOpen();
        // With no float-window activity installed, the fallback is the app details screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(start).getNextStartedActivity().getAction());

        ComponentName floatWindows = new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        // Once that component is registered, a fresh LockStartActivity must open it directly.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(floatWindows);
        start = Robolectric.buildActivity(LockStartActivity.class).setup().get();
        clickOpen();
        assertEquals(floatWindows, shadowOf(start).getNextStartedActivity().getComponent());
    }

    @Test
    public void userPresentOpensUnlockCleanWhichFreesMemoryAndOpensFinishPage() {
        AdConfig.setUnlockEnabled(app(), true);
        AdConfig.setUnlockTime(app(), 3600);
        // A cached background process is registered so that the clean has something to free; the
        // shadow's background package then names the package it killed.
        ActivityManager am = runningApp("com.bg.app", RunningAppProcessInfo.IMPORTANCE_CACHED);
        startSupportService();
        broadcast(new Intent(Intent.ACTION_USER_PRESENT), 4);
        Intent open = nextStarted(UnLockCleanActivity.class);
        assertEquals("unlock", open.getStringExtra("from"));

        UnLockCleanActivity clean = Robolectric.buildActivity(UnLockCleanActivity.class, open).setup().get();
        // Two seconds of looper time let the clean run and start the finish page.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("com.bg.app", shadowOf(am).getBackgroundPackage());
        Intent finish = nextStarted(UnLockFinishActivity.class);
        assertEquals(9, finish.getIntExtra("AD_POSITION", 0));
        // The freed size is 2048 KB = 2,097,152 bytes, formatted by Formatter.
        assertEquals(Formatter.formatFileSize(app(), 2048 * 1024L), finish.getStringExtra("size"));
        assertTrue(clean.isFinishing());
        assertNotNull(Robolectric.buildActivity(UnLockFinishActivity.class, finish).setup().get());

        // Within the unlock interval (3600 s) the next unlock opens nothing.
        broadcast(new Intent(Intent.ACTION_USER_PRESENT), 4);
        assertNull(nextStarted(UnLockCleanActivity.class));
    }

    @Test
    public void unlockCleanWaitsForTheConfiguredDelay() {
        AdConfig.setUnlockEnabled(app(), true);
        AdConfig.setUnlockShowTime(app(), 5);
        startSupportService();
        broadcast(new Intent(Intent.ACTION_USER_PRESENT), 7);
        // Nothing opens right after the broadcast; the start shows up only after the looper
        // advances by two seconds.
        assertNull(nextStarted(UnLockCleanActivity.class));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("unlock", nextStarted(UnLockCleanActivity.class).getStringExtra("from"));
    }
}
