/*
 * Checks the phone-boost screen: which running processes it lists, how much memory it reports, and
 * that boosting kills the listed package and opens the finish page. A shadow ActivityManager
 * answers memory queries with fixed values so sizes are predictable. The package manager and the
 * process list are filled through Robolectric shadows. The booster singleton is cleared before
 * each test so it is rebuilt with that test's application.
 */
package com.app.one.clean.boost;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.common.QuickFinishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test in this class gets PssActivityManager instead of the default ActivityManager shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBoostTest.PssActivityManager.class)
public class PhoneBoostTest {

    /** The framework answers nothing here: each process uses as many KB of PSS as its pid. */
    @Implements(ActivityManager.class)
    public static class PssActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One MemoryInfo per pid, in the same order as the pids passed in.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Pid 1000 reads as 1000 KB of Dalvik PSS, and pid 24 as 24 KB.
                infos[i].dalvikPss = pids[i];
            }
            return infos;
        }
    }

    /** The booster is app-wide: drop the one an earlier test made with its own application. */
    @Before
    public void freshBooster() {
        ReflectionHelpers.setStaticField(com.app.one.clean.boost.bean.MemoryBooster.class, "instance", null);
    }

    private static RunningAppProcessInfo process(String name, int pid, int importance) {
        // The package list holds the name up to the first colon, so "com.bg.one:sync" counts as a
        // process of com.bg.one.
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, pid, new String[] {name.split(":")[0]});
        info.importance = importance;
        return info;
    }

    @Test
    public void listsBackgroundAppsAndKillsThemOnBoost() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.bg.one";
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Background One";
        shadowOf(context.getPackageManager()).installPackage(app);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only com.bg.one is expected in the list: the app's own process is left out, com.visible
        // is visible, and com.mixed has a foreground process.
        shadowOf(am).setProcesses(Arrays.asList(
                process(context.getPackageName(), 10, RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.bg.one", 1000, RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.bg.one:sync", 24, RunningAppProcessInfo.IMPORTANCE_SERVICE),
                process("com.visible", 30, RunningAppProcessInfo.IMPORTANCE_VISIBLE),
                process("com.mixed", 40, RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.mixed:ui", 50, RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));

        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class,
                new Intent().putExtra("from", "main")).setup().get();
        // Expected size: com.bg.one's processes with pids 1000 and 24 give 1024 KB, which is 1024
        // * 1024 bytes.
        String size = Formatter.formatFileSize(activity, 1024 * 1024);
        ListView list = activity.findViewById(R.id.lv_process);
        assertEquals(1, list.getAdapter().getCount());
        // Each item is the app's label, two spaces, then the formatted size.
        assertEquals("Background One  " + size, list.getAdapter().getItem(0));
        assertEquals(size, ((TextView) activity.findViewById(R.id.tv_boost_size)).getText().toString());

        activity.findViewById(R.id.btn_boost).performClick();
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("com.bg.one", shadowOf(am).getBackgroundPackage());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickFinishActivity.class.getName(), next.getComponent().getClassName());
        // The finish page receives the freed size, and the "from" extra is passed on unchanged.
        assertEquals(size, next.getStringExtra("size"));
        assertEquals("main", next.getStringExtra("from"));
    }
}
