/*
 * Robolectric test of UserActivity: it installs fake packages into the shadow package manager,
 * opens the activity, and checks that the list holds only non-system apps in label order and that
 * tapping a row starts an uninstall request for that row's package.
 */
package com.app.one.clean.softwaremanager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.one.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    /**
     * The label comes from nonLocalizedLabel, and the flags decide whether the app counts as a
     * system app.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsUserAppsByLabelAndTapAsksToUninstall() {
        install("com.zeta", "zeta", 0);
        install("com.alpha", "Alpha", 0);
        install("com.system", "System", ApplicationInfo.FLAG_SYSTEM);

        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_apps);
        ListAdapter adapter = list.getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        // The expected rows include the app's own label between Alpha and zeta, and no row for the
        // FLAG_SYSTEM package.
        assertEquals("[Alpha, " + activity.getString(R.string.app_name) + ", zeta]", rows.toString());

        // Position 2 is the zeta row in the order asserted above; the null view means the click
        // listener must work from the position alone.
        list.performItemClick(null, 2, 0);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.zeta", uninstall.getDataString());
    }
}
