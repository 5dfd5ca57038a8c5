/*
 * Robolectric tests of SettingActivity and the WebActivity it opens. The first test drives the
 * five feature switches by clicks and reads the results back through AdConfig's static getters,
 * while the test instance subscribes to the default EventBus and collects ServiceToggleEvent posts
 * in the toggles list. The second clicks the privacy policy entry, takes the intent Robolectric
 * recorded, and starts WebActivity with it to check the loaded page and the title.
 */
package com.app.one.clean.setting;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.common.WebActivity;
import com.app.one.clean.common.event.ServiceToggleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Filled by onToggle in posting order, and only while the test is registered on the bus.
     */
    private final List<Boolean> toggles = new ArrayList<>();

    @Subscribe
    public void onToggle(ServiceToggleEvent event) {
        toggles.add(event.isEnabled());
    }

    @Test
    public void switchesStoreTheFiveFeatures() {
        Context context = RuntimeEnvironment.getApplication();
        // Forced on before the activity is built so this switch starts checked; the other four are
        // expected to start off, since one click must turn them on.
        AdConfig.setApkCleanEnabled(context, true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton apkClean = activity.findViewById(R.id.sw_apk_clean);
        assertTrue(apkClean.isChecked());

        // Registered only after setup, so anything posted while the activity starts is not
        // collected.
        EventBus.getDefault().register(this);
        try {
            // One click each flips the stored flag: the four switches that start off end on, and
            // apk clean, forced on above, ends off.
            for (int id : new int[] {R.id.sw_lock, R.id.sw_unlock_clean, R.id.sw_shortcut,
                    R.id.sw_notification_bar, R.id.sw_apk_clean}) {
                activity.findViewById(id).performClick();
            }
            assertTrue(AdConfig.isLockEnabled(context));
            assertTrue(AdConfig.isUnlockEnabled(context));
            assertTrue(AdConfig.isShortcutEnabled(context));
            assertTrue(AdConfig.isNotificationToggleEnabled(context));
            assertFalse(AdConfig.isApkCleanEnabled(context));

            activity.findViewById(R.id.sw_notification_bar).performClick();
            assertFalse(AdConfig.isNotificationToggleEnabled(context));
            // Only the notification bar switch may post the event: its two clicks give true then
            // false, and any post from the other four would break this.
            assertEquals("[true, false]", toggles.toString());
        } finally {
            // Kept in finally so a failed assertion does not leave this instance subscribed to the
            // shared default bus.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_privacy_policy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is passed back in, so WebActivity reads the same extras the settings
        // screen put on it.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals("https://docs.example/privacy/privacypolicy.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wb_privacy)).getLastLoadedUrl());
        assertEquals(web.getString(R.string.Privacy_Policy),
                ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }
}
