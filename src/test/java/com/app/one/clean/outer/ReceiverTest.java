/*
 * Robolectric tests of the support service's outside triggers: the end of a call opens
 * PhoneActivity, a new screenshot in MediaStore opens ScreenShotActivity, package install and
 * removal open AppCleanActivity, and a watched app leaving the front opens AppExitActivity. A
 * further test checks that the exit-ad check honours its flag and slot time. MediaStore is
 * replaced by a ContentProvider over an in-memory SQLite table, which addImage fills and announces
 * through notifyChange so that the service's observer queries it again. Each feature is switched
 * on through AdConfig before the trigger, and most tests check both that the screen opens and that
 * a repeat opens nothing.
 */
package com.app.one.clean.outer;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.app.one.clean.BackgroundTestBase;
import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.otherapp.OtherAppChecker;
import com.app.one.clean.ads.internal.otherapp.act.AppExitActivity;
import com.app.one.clean.ads.internal.phone.PhoneActivity;
import com.app.one.clean.ads.internal.screenshot.ScreenShotActivity;
import com.app.one.clean.common.GoGoCleanerSupportService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest extends BackgroundTestBase {

    /** MediaStore's images, in the order the watcher asks for. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates shares the database the test
         * writes.
         */
        static SQLiteDatabase db;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Passes projection, selection and sort order straight to the table, so the order the
            // observer asks for decides which row it reads first.
            return db.query("images", projection, selection, args, null, null, sort);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void clearMedia() {
        // A fresh in-memory database for each test, so rows from one test never reach the next.
        MediaProvider.db = SQLiteDatabase.create(null);
        MediaProvider.db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
    }

    @Test
    public void hangingUpOpensPhoneActivityOnlyOncePerInterval() {
        AdConfig.setOpCall(app(), 1);
        AdConfig.setOpCallTime(app(), 300);
        TelephonyManager phone = phone();
        // Ringing alone must start nothing; the screen opens only on the move to idle.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED), 0);
        assertNull(nextStarted(PhoneActivity.class));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNotNull(nextStarted(PhoneActivity.class));
        // A second call that ends within the 300 interval must open nothing.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "556");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(nextStarted(PhoneActivity.class));
    }

    /** A new image row, or with no path, the same rows reported again. */
    private static void addImage(String path, long dateAdded) {
        // Only a non-null path is inserted; the change notice is sent in both cases.
        if (path != null) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DATA, path);
            image.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
            MediaProvider.db.insert("images", null, image);
        }
        app().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // The observer's callback is run here on the main looper before the caller checks for a
        // start.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newScreenshotOpensScreenShotActivityShowingIt() {
        AdConfig.setOpPic(app(), 1);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        startSupportService();
        long now = System.currentTimeMillis() / 1000;
        // The old screenshot is dated 600 s back and the camera photo is not a screenshot, so
        // neither may open the screen.
        addImage("/sdcard/Pictures/Screenshots/Screenshot_old.png", now - 600);
        addImage("/sdcard/DCIM/Camera/IMG_1.jpg", now);
        assertNull(nextStarted(ScreenShotActivity.class));

        // added in the same second as the photo
        String shot = "/sdcard/Pictures/Screenshots/Screenshot_1.png";
        // This row has the same date_added as the photo, so the two rows share that value.
        addImage(shot, now);
        Intent open = nextStarted(ScreenShotActivity.class);
        assertEquals(shot, open.getStringExtra("path"));
        // A repeat notice with no new row must not reopen the screen for the same screenshot.
        addImage(null, 0);
        assertNull(nextStarted(ScreenShotActivity.class));
        ScreenShotActivity screen = Robolectric.buildActivity(ScreenShotActivity.class, open).setup().get();
        assertEquals(shot, ((TextView) screen.findViewById(R.id.tv_path)).getText().toString());
    }

    /**
     * Sends a package broadcast for com.other.game and waits for AppCleanActivity. open is a
     * one-slot array so that the await lambda can store the intent it consumes and keep returning
     * true afterwards. The method also checks that the broadcast started the support service.
     */
    private static Intent awaitAppClean(String action) throws Exception {
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(new Intent(action, Uri.parse("package:com.other.game")));
        Intent[] open = new Intent[1];
        await(() -> open[0] != null || (open[0] = nextStarted(AppCleanActivity.class)) != null);
        assertEquals(GoGoCleanerSupportService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        return open[0];
    }

    @Test
    public void appInstallAndRemovalOpenAppCleanAndCleanDeletesLeftovers() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.other.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Other Game";
        shadowOf(app().getPackageManager()).installPackage(game);
        // The manifest's filter; Robolectric keeps only the actions of manifest filters, so a
        // package: broadcast would match none.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        app().registerReceiver(new AppChangeReceiver(), filter);
        AppCleanActivity installed = Robolectric.buildActivity(AppCleanActivity.class,
                awaitAppClean(Intent.ACTION_PACKAGE_ADDED)).setup().get();
        assertEquals(app().getString(R.string.app_clean_installed, "Other Game"),
                ((TextView) installed.findViewById(R.id.tv_app_clean_message)).getText().toString());
        assertEquals(View.GONE, installed.findViewById(R.id.btn_app_clean).getVisibility());

        // The package is deleted before the removal broadcast so that it is gone when the
        // broadcast is handled. Its leftovers come to 2048 + 1024 = 3072 bytes, while
        // com.other.chat's file must be kept.
        shadowOf(app().getPackageManager()).deletePackage("com.other.game");
        File data = writeFile("Android/data/com.other.game/cache/a.bin", 2048);
        File obb = writeFile("Android/obb/com.other.game/main.obb", 1024);
        File other = writeFile("Android/data/com.other.chat/b.bin", 10);
        Intent removal = awaitAppClean(Intent.ACTION_PACKAGE_REMOVED);
        // isinstall "0" must mark the removal case.
        assertEquals("0", removal.getStringExtra("isinstall"));
        AppCleanActivity removed = Robolectric.buildActivity(AppCleanActivity.class, removal).setup().get();
        assertEquals(app().getString(R.string.app_clean_removed, "Other Game", Formatter.formatFileSize(app(), 3072)),
                ((TextView) removed.findViewById(R.id.tv_app_clean_message)).getText().toString());
        removed.findViewById(R.id.btn_app_clean).performClick();
        // Two levels above a.bin is the Android/data/com.other.game directory, which the clean
        // must remove whole, as it must remove the obb directory.
        assertFalse(data.getParentFile().getParentFile().exists());
        assertFalse(obb.getParentFile().exists());
        assertTrue(other.exists());
        assertTrue(removed.isFinishing());
    }

    /**
     * Puts the package in front as a foreground process and gives the service two seconds of
     * looper time to see the change.
     */
    private static void front(String packageName) {
        runningApp(packageName, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void exitScreenOpensWhenAWatchedAppLeavesTheFront() {
        AdConfig.setIsOut(app(), 1);
        AdConfig.setScreenPkg(app(), "com.other.game, com.other.chat");
        startSupportService();
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        front("com.other.game");
        assertNull(nextStarted(AppExitActivity.class));
        // A watched app giving way to the launcher opens the exit screen; the browser is not on
        // the list, so its leaving opens nothing.
        front("com.launcher");
        assertNotNull(nextStarted(AppExitActivity.class));
        front("com.browser");
        front("com.launcher");
        assertNull(nextStarted(AppExitActivity.class));
    }

    @Test
    public void exitAdNeedsTheServerFlagAndItsSlotTimeLimit() {
        // Slot 2004 gets a time limit of 60. Without the isOut flag the check is false; with it,
        // the first call passes and a second call right after fails.
        AdConfig.setPositionTime(app(), 2004, 60);
        assertFalse(OtherAppChecker.shouldShowExitAd(app()));
        AdConfig.setIsOut(app(), 1);
        assertTrue(OtherAppChecker.shouldShowExitAd(app()));
        assertFalse(OtherAppChecker.shouldShowExitAd(app()));
    }
}
