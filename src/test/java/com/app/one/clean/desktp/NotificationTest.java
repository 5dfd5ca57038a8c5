/*
 * Robolectric tests of the desktop notification features: the persistent bar that the support
 * service posts, its buttons and its close action, the boot and start broadcasts that start the
 * support service, and the reminder alarm chain. Each test first sets AdConfig switches, then
 * starts the service or sends a broadcast, then runs the main looper so that posted work happens
 * before the shadows are read. The bar is read back from the shadow NotificationManager by id. Its
 * RemoteViews are inflated into a FrameLayout so its buttons can be clicked like real views.
 */
package com.app.one.clean.desktp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.one.clean.BackgroundTestBase;
import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.common.GoGoCleanerSupportService;
import com.app.one.clean.common.ServiceActions;
import com.app.one.clean.common.event.ServiceToggleEvent;
import com.app.one.clean.lock.unlock.UnLockCleanActivity;
import com.app.one.clean.main.GoGoCleanerApplication;
import com.app.one.clean.main.GuideActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends BackgroundTestBase {

    /**
     * Reads a posted notification from Robolectric's shadow NotificationManager and returns null
     * when nothing is posted under that id, which the await conditions below rely on.
     */
    private static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * The bar is looked up under the fixed id 10002, so the tests see it only while that id is
     * posted.
     */
    private static Notification bar() {
        return notification(10002);
    }

    @Test
    public void barShowsWhenOnAndItsButtonsOpenGuideFromToolbar() throws Exception {
        AdConfig.setNotificationToggleEnabled(app(), true);
        startSupportService();
        // Two seconds of main-looper time let the service's delayed work post the bar; reading
        // bar() before that could give null.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Applying the RemoteViews inflates a real view tree, so performClick fires each button's
        // PendingIntent.
        View views = bar().contentView.apply(app(), new FrameLayout(app()));
        // buttons and targets are parallel arrays: entry i of one must match entry i of the other,
        // so add or reorder both together.
        int[] buttons = {R.id.liner_main, R.id.liner_memory_speed, R.id.liner_app_manage, R.id.liner_rubbish_clean};
        String[] targets = {"MainActivity", "PhoneBoostActivity", "UserActivity", "JCActivity"};
        for (int i = 0; i < buttons.length; i++) {
            views.findViewById(buttons[i]).performClick();
            // Each click must start GuideActivity with from "toolbar" and the screen's simple
            // class name as to; nextStarted consumes that start, so the next loop step reads its
            // own.
            Intent started = nextStarted(GuideActivity.class);
            assertEquals("toolbar", started.getStringExtra("from"));
            assertEquals(targets[i], started.getStringExtra("to"));
        }
        // Close: the bar's broadcast turns the feature off, and its toggle event removes the bar.
        views.findViewById(R.id.notification_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AdConfig.isNotificationToggleEnabled(app()));
        // The bar is removed through an event, so the test polls instead of reading bar() once.
        await(() -> bar() == null);
        // The feature on again: a toggle event shows the bar.
        AdConfig.setNotificationToggleEnabled(app(), true);
        ServiceToggleEvent on = new ServiceToggleEvent();
        on.setEnabled(true);
        EventBus.getDefault().post(on);
        await(() -> bar() != null);
    }

    @Test
    public void barOfARestartedServiceStillClosesFromItsButton() {
        AdConfig.setNotificationToggleEnabled(app(), true);
        startSupportService();
        // Destroying and starting the service again checks that the second instance's bar has a
        // working close action of its own.
        service.destroy();
        startSupportService();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        bar().contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.notification_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AdConfig.isNotificationToggleEnabled(app()));
    }

    /**
     * Reads the next queued service start, so each call consumes one entry; an empty queue fails
     * with a null pointer rather than an assertion message.
     */
    private static void assertStarted(Class<?> service) {
        assertEquals(service.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootAndStartActionStartTheSupportService() {
        // Clears starts left by setup so that assertStarted reads the one this broadcast causes.
        shadowOf(app()).clearStartedServices();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        assertStarted(GoGoCleanerSupportService.class);
        // launchFlag must read 2 after the boot broadcast and 3 after the start action, so these
        // checks depend on the order of the two broadcasts.
        assertEquals(2, GoGoCleanerApplication.launchFlag);
        broadcast(new Intent(ServiceActions.ACTION_START_SUPPORT_SERVICE), 0);
        assertStarted(GoGoCleanerSupportService.class);
        assertEquals(3, GoGoCleanerApplication.launchFlag);
    }

    @Test
    public void reminderAlarmPostsNotificationThatOpensUnlockClean() throws Exception {
        // Both the reminder flag and the interval are set; noAlarmWhileTheReminderFlagIsOff shows
        // that the interval alone arms nothing.
        AdConfig.setNotificationAd(app(), 1);
        AdConfig.setNotificationAdTime(app(), 3600);
        AdConfig.setNotificationToggleEnabled(app(), true);
        long before = System.currentTimeMillis();
        Robolectric.buildService(NotificationBackgroundService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // With an interval of 3600 the trigger must be at least 3600 * 1000 = 3,600,000 ms after
        // the time taken before the start command.
        assertTrue(alarm.getTriggerAtMs() >= before + 3600 * 1000L);
        // The alarm's PendingIntent holds the broadcast intent, which is handed straight to a new
        // AlarmReceiver below instead of waiting for the alarm to fire.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // Cleared so that the service start checked after onReceive is the one the receiver makes.
        shadowOf(app()).clearStartedServices();
        new AlarmReceiver().onReceive(app(), fired);
        Notification reminder = notification(AlarmReceiver.NOTIFICATION_ID);
        assertNotNull(reminder);
        // The receiver arms the next reminder.
        assertStarted(NotificationBackgroundService.class);
        // Sending the reminder's content intent must start UnLockCleanActivity.
        reminder.contentIntent.send();
        assertNotNull(nextStarted(UnLockCleanActivity.class));
    }

    @Test
    public void noAlarmWhileTheReminderFlagIsOff() {
        AdConfig.setNotificationAdTime(app(), 3600);
        Robolectric.buildService(NotificationBackgroundService.class).create().startCommand(0, 1);
        assertNull(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
