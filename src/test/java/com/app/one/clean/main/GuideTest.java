/*
 * Robolectric tests of GuideActivity's routing. One holds the launcher start behind a locked
 * keyguard. The other walks a table of "from" and "to" extras and checks the started screen and
 * the "from" value it passes on.
 */
package com.app.one.clean.main;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.app.one.clean.boost.PhoneBoostActivity;
import com.app.one.clean.junk.JCActivity;
import com.app.one.clean.lock.unlock.UnLockFinishActivity;
import com.app.one.clean.softwaremanager.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher start: the splash waits for the unlock, then routes by its "from" and "to" extras. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * All started activities land on this one Application's shadow, so leftover starts from one
     * step can be read by the next unless they are drained.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStartRoutesHomeOnceTheDeviceIsUnlocked() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(GuideActivity.class, launch).setup();
        // Five seconds with the keyguard locked must start nothing.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull("no route while locked", shadowOf(app).getNextStartedActivity());

        shadowOf(keyguard).setKeyguardLocked(false);
        // After unlocking, two more seconds are enough for the route to fire.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromAndToExtrasRouteToTheNamedScreen() {
        // Each row holds the source, the target class and the "from" the started screen must get;
        // for the desktop source that value is "deskop", and a null marks the fallback to
        // MainActivity.
        Object[][] routes = {
                {"toolbar", PhoneBoostActivity.class, "toolbar"},
                {"toolbar", UserActivity.class, "toolbar"},
                {"lock", JCActivity.class, "lock"},
                {"lock", MainActivity.class, "lock"},
                {"desktop", UnLockFinishActivity.class, "deskop"},
                {"desktop", UserActivity.class, null},
        };
        for (Object[] route : routes) {
            Class<?> target = (Class<?>) route[1];
            // The "to" extra is the target's simple class name, so renaming a screen class changes
            // its route key.
            Intent intent = new Intent(app, GuideActivity.class)
                    .putExtra("from", (String) route[0]).putExtra("to", target.getSimpleName());
            Robolectric.buildActivity(GuideActivity.class, intent).setup();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent started = shadowOf(app).getNextStartedActivity();
            // The desktop source has no route to the software manager: it falls back to home.
            Class<?> expected = route[2] == null ? MainActivity.class : target;
            assertEquals(route[0] + " -> " + target.getSimpleName(), expected.getName(),
                    started.getComponent().getClassName());
            assertEquals(route[2], started.getStringExtra("from"));
            // Only the UnLockFinishActivity route is checked for the AD_POSITION extra, which must
            // be 9.
            if (target == UnLockFinishActivity.class) {
                assertEquals(9, started.getIntExtra("AD_POSITION", 0));
            }
            // Drains any further starts so that the next row reads only its own.
            while (shadowOf(app).getNextStartedActivity() != null) { }
        }
    }
}
