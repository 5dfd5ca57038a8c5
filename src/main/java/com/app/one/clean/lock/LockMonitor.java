/*
 * Listens through one receiver and one call listener for screen, power, call, unlock and
 * flip-cover events, and decides from them when to open the lock screen or the unlock-clean
 * screen. Screen-on and power-connected events pass the lock config and an optional hour window,
 * then post LockActivity.start after 1010 ms. Unlock events go through scheduleLock, which posts
 * showLock after 3000 ms, and showLock applies the interval and delay settings. The receiver and
 * the listener write shared flags and the launcher list on this single instance. getInstance
 * builds a new monitor only after release has cleared the old one.
 */
package com.app.one.clean.lock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.FrequencyConfig;
import com.app.one.clean.ads.internal.config.CurrentTimeProvider;
import com.app.one.clean.ads.internal.otherapp.OtherAppChecker;
import com.app.one.clean.common.GoGoCleanerSupportService;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.lock.unlock.UnLockCleanActivity;
import com.app.one.clean.lock.unlock.UnlockDelayHelper;
import com.app.one.clean.lock.view.DeviceLockUtils;
import com.app.one.clean.main.GoGoCleanerApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockMonitor {

    /**
     * Shared instance. getInstance fills it and release sets it back to null.
     */
    private static LockMonitor instance = null;

    /**
     * Packages of launcher activities. It is filled at construction and refreshed on each
     * power-connected event, and isHomeForeground matches the foreground package against it.
     */
    private List<String> homePackages;

    private GoGoCleanerSupportService service;

    /**
     * Last value read from AdConfig.getLockSwitch. The screen-on and power-connected paths only go
     * on when it is false.
     */
    private boolean lockSwitchOn;

    /**
     * Flip-cover state from the last cover broadcast. It starts true, so the device counts as
     * uncovered until a cover event says otherwise.
     */
    private boolean coverOpen = true;

    private TelephonyManager telephonyManager;

    /**
     * Set by the call listener: false when idle, true when ringing or off hook.
     */
    private boolean inCall = false;
    /**
     * Set true on SCREEN_ON and false on SCREEN_OFF by the receiver.
     */
    private boolean screenOn = true;

    /**
     * Both handlers are created with the monitor and attached in the constructor, so release
     * detaches these same objects.
     */
    private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    private PhoneStateListener phoneListener = new PhoneListener(this);

    /**
     * The receiver is registered at the highest priority so that ordered broadcasts reach it
     * before lower-priority receivers. phoneListener only gets call state changes.
     */
    private LockMonitor(GoGoCleanerSupportService service) {
        this.service = service;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("com.app.one.clean.PRIVATE_ACTION_USER_PRESENT");
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        filter.addAction("android.intent.action.BOOT_COMPLETED");
        filter.addAction("com.samsung.cover.OPEN");
        filter.addAction("com.samsung.ssrm.COVER_OPEN");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("com.huawei.android.cover.STATE");
        filter.addAction("com.samsung.ssrm.COVER_OPEN");
        filter.addAction("com.lge.android.intent.action.ACCESSORY_COVER_EVENT");
        filter.setPriority(Integer.MAX_VALUE);
        this.service.registerReceiver(screenReceiver, filter);
        this.telephonyManager = (TelephonyManager) this.service.getSystemService("phone");
        this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Filled after the receiver is registered. isHomeForeground relies on it being non-null.
        this.homePackages = this.queryHomePackages();
    }

    /**
     * When a monitor already exists it is returned and the service argument is ignored. Otherwise
     * the constructor registers the receiver and listener on the given service.
     */
    public static LockMonitor getInstance(GoGoCleanerSupportService service) {
        if (instance != null) {
            return instance;
        } else {
            instance = new LockMonitor(service);
            return instance;
        }
    }

    /**
     * True when any one of three things is on screen: an ad, the device lock view or LockActivity.
     * showLock does nothing in that case.
     */
    public static boolean isLockShowing(Context context) {
        return AdConfig.isAdShowing(context) || DeviceLockUtils.isLockViewShowing(context) || LockActivity.showing;
    }

    /**
     * Collects the package of every activity that answers MAIN with category HOME.
     */
    private List<String> queryHomePackages() {
        List<String> packages = new ArrayList();
        PackageManager packageManager = this.service.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        List infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        ResolveInfo info;
        // Each pass takes the next ResolveInfo, and the loop's update step adds its package name,
        // so an empty query gives an empty list.
        for (Iterator iterator = infos.iterator(); iterator.hasNext(); packages.add(info.activityInfo.packageName)) {
            info = (ResolveInfo) iterator.next();
        }

        return packages;
    }

    /**
     * Clearing the instance lets the next getInstance build a fresh monitor, and the call state
     * listener is removed. Unregistering a receiver that is not registered throws, so the
     * exception is caught.
     */
    public void release() {
        // Cleared first, so getInstance builds a new monitor even if detaching below fails.
        instance = null;
        this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);

        try {
            this.service.unregisterReceiver(this.screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on each user-present event. The FrequencyConfig built from the unlock-clean config acts
     * as a switch. With showCount 0 nothing happens. With 1, clickCount and hours serve as the
     * start and end hours of a daily window. Any other value uses the enabled flag instead. Both
     * paths post showLock after 3000 ms on a Handler bound to the calling thread's looper.
     */
    void scheduleLock(final Context context) {

        boolean enabled = AdConfig.isUnlockCleanEnabled(context);
        String configValue = AdConfig.getUnlockCleanConfig(context);

        final FrequencyConfig frequency = new FrequencyConfig(configValue);
        if (frequency.showCount != 0) {
            if (frequency.showCount == 1) {
                // In window mode the AppInstallUtil.isEligible check must pass first.
                if (!AppInstallUtil.isEligible(context)) {
                    return;
                }

                final int startHour = frequency.clickCount;
                final int endHour = frequency.hours;
                // Equal start and end hours give no window, so nothing is posted.
                if (startHour == endHour) {
                    return;
                }

                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        // The hour window may wrap past midnight
                        int slot = CurrentTimeProvider.getInstance(context).getTimeSlot();
                        // When start is at or below end, the slot must lie between them inclusive.
                        // Otherwise it must be from startHour up to 24 or from 0 up to endHour.
                        // With start 22 and end 6, slots 23 and 3 pass, while slot 12 fails both
                        // ranges and returns.
                        if (endHour >= startHour) {
                            if (slot < startHour || slot > endHour) {
                                return;
                            }
                        } else if ((slot < startHour || slot > 24) && (slot < 0 || slot > endHour)) {
                            return;
                        }

                        LockMonitor.this.showLock(context);
                    }
                }, 3000L);
            } else if (enabled) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // Outside window mode, showLock runs only when the unlock-clean flag
                            // read above is true. A failure to start the screen is printed rather
                            // than thrown.
                            LockMonitor.this.showLock(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 3000L);
            }
        }
    }

    /**
     * False when service is null or the system list is empty. On API 20 it checks the first
     * running process name; otherwise the top task's package, which from API 21 on is still
     * listed for the home screen while other apps' processes are not. Both are matched against
     * homePackages.
     */
    public boolean isHomeForeground() {
        boolean result = false;
        if (this.service != null) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
                List processes = ((ActivityManager) this.service.getSystemService("activity")).getRunningAppProcesses();
                if (processes != null && processes.size() != 0) {
                    result = this.homePackages.contains(((ActivityManager.RunningAppProcessInfo) processes.get(0)).processName);
                } else {
                    result = false;
                }
            } else {
                List tasks = ((ActivityManager) this.service.getSystemService("activity")).getRunningTasks(1);
                if (tasks != null && tasks.size() != 0) {
                    result = this.homePackages.contains(((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity.getPackageName());
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Opens the unlock-clean screen at most once per interval, and never over another lock or ad
     * screen.
     */
    void showLock(Context context) {
        if (!isLockShowing(context)) {
            // -1 means no earlier show was recorded, which passes the interval check at once.
            long lastTime = AdConfig.getLastUnlockCleanTime(context);
            // The interval is multiplied by 1000 to compare with milliseconds. An interval of 600
            // gives 600000, so a show 5 minutes (300000 ms) after the last one is refused.
            long interval = AdConfig.getUnlockCleanInterval(context) * 1000;
            if (lastTime == -1L || System.currentTimeMillis() - lastTime >= interval) {
                int delay = AdConfig.getUnlockCleanDelay(context);
                // A delay below 1 starts the activity now. Otherwise UnlockDelayHelper gets the
                // delay in milliseconds, so 5 becomes 5000.
                if (delay < 1) {
                    Intent intent = new Intent(context, UnLockCleanActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", "unlock");
                    context.startActivity(intent);
                } else {
                    UnlockDelayHelper.create(context, delay * 1000).start();
                }

            }
        }
    }

    /**
     * Keeps inCall in step with the telephony call state. It reaches the monitor through
     * LockMonitor.this rather than owner.
     */
    class PhoneListener extends PhoneStateListener {
        final LockMonitor owner;

        PhoneListener(LockMonitor owner) {
            this.owner = owner;
        }

        /**
         * Ringing also tells the quick-charging screen to finish.
         */
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LockMonitor.this.inCall = false;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    LockMonitor.this.inCall = true;
                    // The action name is prefixed with the app's package name, and the cover-close
                    // branches send the same action.
                    LockMonitor.this.service.sendBroadcast(new Intent(GoGoCleanerApplication.getAppContext().getPackageName() + ".action_finish_quick_charging"));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LockMonitor.this.inCall = true;
            }

        }
    }

    /**
     * One handler for every action in the constructor's filter. Each branch matches one action,
     * and the unlock actions end in scheduleLock.
     */
    class ScreenReceiver extends BroadcastReceiver {
        final LockMonitor owner;

        ScreenReceiver(LockMonitor owner) {
            this.owner = owner;
        }

        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // An outgoing call marks LockActivity as not idle.
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                LockActivity.setCallIdle(false);
            } else if ("android.intent.action.PHONE_STATE".equals(action)) {
                // PHONE_STATE reads the current call state rather than the intent extras. Idle
                // marks LockActivity idle, while ringing or off hook clear that mark.
                TelephonyManager phoneManager = (TelephonyManager) context.getSystemService("phone");
                switch (phoneManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        LockActivity.setCallIdle(true);
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        LockActivity.setCallIdle(false);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        LockActivity.setCallIdle(false);
                }
            } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                ScreenReceiver.this.owner.screenOn = true;
                // The lock switch is re-read on every screen-on, so a change in AdConfig takes
                // effect at the next event.
                LockMonitor.this.lockSwitchOn = AdConfig.getLockSwitch(context);
                if (!LockMonitor.this.lockSwitchOn) {

                    boolean showEnabled = AdConfig.isLockShowEnabled(context);
                    String configValue = AdConfig.getLockConfig(context);
                    final FrequencyConfig frequency = new FrequencyConfig(configValue);
                    // Uses the same mode switch as scheduleLock, but with the lock config, the
                    // lock-show flag and a 1010 ms delay before LockActivity.start is called with
                    // this action.
                    if (frequency.showCount != 0) {
                        if (frequency.showCount == 1) {
                            if (!AppInstallUtil.isEligible(context)) {
                                return;
                            }

                            final int startHour = frequency.clickCount;
                            final int endHour = frequency.hours;
                            if (startHour == endHour) {
                                return;
                            }

                            (new Handler()).postDelayed(new Runnable() {
                                public void run() {
                                    int slot = CurrentTimeProvider.getInstance(context).getTimeSlot();
                                    // The hour window check matches scheduleLock's, including the
                                    // wrap past midnight.
                                    if (endHour >= startHour) {
                                        if (slot < startHour || slot > endHour) {
                                            return;
                                        }
                                    } else if ((slot < startHour || slot > 24) && (slot < 0 || slot > endHour)) {
                                        return;
                                    }

                                    LockActivity.start(context, action);
                                }
                            }, 1010L);
                        } else if (showEnabled) {
                            (new Handler()).postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        LockActivity.start(context, action);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 1010L);
                        }
                        return;
                    }
                }
            } else if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {

                boolean showEnabled = AdConfig.isLockShowEnabled(context);
                String configValue = AdConfig.getLockConfig(context);
                final FrequencyConfig frequency = new FrequencyConfig(configValue);

                // Unlike screen-on, the config is read before the switch. The launcher list is
                // re-queried so that a newly installed home app counts.
                LockMonitor.this.lockSwitchOn = AdConfig.getLockSwitch(context);
                if (!LockMonitor.this.lockSwitchOn) {
                    LockMonitor.this.homePackages = LockMonitor.this.queryHomePackages();
                    // The lock opens on charging only when a launcher package is in front, as
                    // judged by isHomeForeground.
                    if (LockMonitor.this.isHomeForeground() && frequency.showCount != 0) {
                        if (frequency.showCount == 1) {
                            if (!AppInstallUtil.isEligible(context)) {
                                return;
                            }

                            final int startHour = frequency.clickCount;
                            final int endHour = frequency.hours;
                            if (startHour == endHour) {
                                return;
                            }

                            (new Handler()).postDelayed(new Runnable() {
                                public void run() {
                                    int slot = CurrentTimeProvider.getInstance(context).getTimeSlot();
                                    if (endHour >= startHour) {
                                        if (slot < startHour || slot > endHour) {
                                            return;
                                        }
                                    } else if ((slot < startHour || slot > 24) && (slot < 0 || slot > endHour)) {
                                        return;
                                    }

                                    LockActivity.start(context, action);
                                }
                            }, 1010L);
                        } else if (showEnabled) {
                            (new Handler()).postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        LockActivity.start(context, action);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 1010L);
                        }
                    }
                }
            } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                // Only the flag changes on screen-off, and no screen is opened.
                this.owner.screenOn = false;
            } else if (action.equals("com.samsung.cover.OPEN")) {
                // The Samsung and Huawei cover actions read a boolean coverOpen extra, which
                // counts as closed when missing.
                this.owner.coverOpen = intent.getBooleanExtra("coverOpen", false);
                if (!this.owner.coverOpen) {
                    // Closing a cover tells the quick-charging screen to finish.
                    this.owner.service.sendBroadcast(new Intent(GoGoCleanerApplication.getAppContext().getPackageName() + ".action_finish_quick_charging"));
                }
            } else if (action.equals("com.samsung.ssrm.COVER_OPEN")) {
                this.owner.coverOpen = intent.getBooleanExtra("coverOpen", false);
                if (!this.owner.coverOpen) {
                    this.owner.service.sendBroadcast(new Intent(GoGoCleanerApplication.getAppContext().getPackageName() + ".action_finish_quick_charging"));
                }
            } else if (action.equals("com.huawei.android.cover.STATE")) {
                this.owner.coverOpen = intent.getBooleanExtra("coverOpen", false);
                if (!this.owner.coverOpen) {
                    this.owner.service.sendBroadcast(new Intent(GoGoCleanerApplication.getAppContext().getPackageName() + ".action_finish_quick_charging"));
                }
            } else if (action.equals("com.lge.android.intent.action.ACCESSORY_COVER_EVENT")) {
                // The LG cover counts as open only when the state extra is 0, which is also its
                // default when missing.
                this.owner.coverOpen = intent.getIntExtra("com.lge.intent.extra.ACCESSORY_COVER_STATE", 0) == 0;
                if (!this.owner.coverOpen) {
                    this.owner.service.sendBroadcast(new Intent(GoGoCleanerApplication.getAppContext().getPackageName() + ".action_finish_quick_charging"));
                }
            } else if (action.equals("android.intent.action.USER_PRESENT") || action.equals("com.app.one.clean.PRIVATE_ACTION_USER_PRESENT")) {
                // Both the system unlock action and the app's own user-present action schedule the
                // unlock-clean screen, and then OtherAppChecker runs.
                LockMonitor.this.scheduleLock(context);
                OtherAppChecker.check(context);
            }

        }
    }
}
