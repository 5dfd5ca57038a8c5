/*
 * Robolectric tests of MainActivity: the RAM and storage gauges computed from shadowed system
 * figures, the tool buttons that open screens tagged "main", and the startup tips dialog. The
 * dialog offers the features that are still off and turns on the ones left ticked.
 */
package com.app.one.clean.main;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.boost.PhoneBoostActivity;
import com.app.one.clean.junk.JCActivity;
import com.app.one.clean.lock.LockStartActivity;
import com.app.one.clean.setting.SettingActivity;
import com.app.one.clean.softwaremanager.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads a TextView's text as a String for comparison.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRamAndStorageUse() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB free give 3 GiB used, shown as 3 / 4 = 75% and as used/total
        // formatted sizes.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1000 blocks of 4 KB, 400 of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("75%", text(activity, R.id.total_anr));
        assertEquals(Formatter.formatFileSize(context, 3L << 30) + "/" + Formatter.formatFileSize(context, 4L << 30),
                text(activity, R.id.tv_ram));
        // 600 used of 1000 blocks gives 60%; the byte figures multiply the block counts by the
        // 4096-byte block size.
        assertEquals("60%", text(activity, R.id.total_garbage_percent));
        assertEquals(Formatter.formatFileSize(context, 600 * 4096) + "/" + Formatter.formatFileSize(context, 1000 * 4096),
                text(activity, R.id.total_garbage_show));
    }

    @Test
    public void toolButtonsOpenTheirScreensFromMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ids and screens are parallel arrays; three of the ids open JCActivity, and every screen
        // must receive "main" as its from.
        int[] ids = {R.id.setting_entry, R.id.open_lock, R.id.scan_click_layout, R.id.tv_garbage_collection,
                R.id.main_opt_btn, R.id.tv_memory_boost, R.id.tv_software_manager};
        Class<?>[] screens = {SettingActivity.class, LockStartActivity.class, JCActivity.class, JCActivity.class,
                JCActivity.class, PhoneBoostActivity.class, UserActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("main", next.getStringExtra("from"));
        }
    }

    @Test
    public void tipsDialogListsFeaturesStillOffAndTurnsOnTheTickedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        // APK clean is set on first so that it is left out of the dialog, leaving the four feature
        // rows plus the footer counted below.
        AdConfig.setApkCleanEnabled(context, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.lv_tips_content);
        // unlock clean, lock screen, shortcut, notification bar, then the footer
        assertEquals(5, list.getAdapter().getCount());
        // Row 1 is the lock-screen row; clicking its checkbox unticks it, so only that feature
        // stays off after apply.
        View lockRow = list.getAdapter().getView(1, null, list);
        assertEquals(context.getString(R.string.setting_lock_title), ((TextView) lockRow.findViewById(R.id.title)).getText());
        lockRow.findViewById(R.id.cb_selected).performClick();

        // Apply must close the dialog and turn on the rows still ticked.
        dialog.findViewById(R.id.bt_apply).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AdConfig.isLockEnabled(context));
        assertTrue(AdConfig.isUnlockEnabled(context));
        assertTrue(AdConfig.isShortcutEnabled(context));
        assertTrue(AdConfig.isNotificationToggleEnabled(context));
    }
}
