/*
 * Acts as the launch splash screen. It reads where the launch came from ("from") and which screen
 * was asked for ("to"), records analytics, starts the app's background services and preloads ad
 * slots 10 and 32. initServices starts a handler loop that waits while the device screen is
 * locked; scheduleRouting then waits one more second, and routeByLaunchSource opens the
 * destination and finishes this activity. Launches with no "from" extra first try to show the slot
 * 10 ad and route when it reports onLoad. The handler, launchSource, targetActivity and startTime
 * are shared by these steps, so onNewIntent must fill the extras before routing runs.
 */
package com.app.one.clean.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.service.AdCacheService;
import com.app.one.clean.boost.PhoneBoostActivity;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.common.GoGoCleanerLocalService;
import com.app.one.clean.common.GoGoCleanerSupportService;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.junk.JCActivity;
import com.app.one.clean.lock.unlock.UnLockFinishActivity;
import com.app.one.clean.lock.view.DeviceLockUtils;
import com.app.one.clean.softwaremanager.UserActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GuideActivity extends BaseActivity {
    private static final String TAG = GuideActivity.class.getSimpleName();
    private ViewGroup adContainer;
    private LocationInfoBean locationInfo;
    private int state = 0;
    /**
     * Cleared after the first onPause of this instance, so the is_new_user preference is written
     * at most once per instance.
     */
    private boolean isNewUser = true;
    private String launchSource;
    private String targetActivity;
    /**
     * Set by initServices. While it is 0 the wait loop has not started, and the one-minute cap in
     * handleMessage stays off.
     */
    private long startTime;
    /**
     * Runs the unlock wait loop. Each message does one of three things: it gives up after one
     * minute and routes at once, it re-polls in 200 ms while the screen is locked, or it clears
     * pending work and hands off to scheduleRouting. The message code is never read, so the 200
     * sent by initServices and the 1 used for re-polls behave alike.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            long currentTime = System.currentTimeMillis();
            // Example: with startTime at 0 ms and a message at 61000 ms, 61000 > 60000, so routing
            // happens without the one-second delay and without the slot 10 ad.
            if (startTime != 0 && currentTime - startTime > 60 * 1000) {
                handler.removeCallbacksAndMessages(null);
                routeByLaunchSource();
            } else {
                if (DeviceLockUtils.isScreenLocked(getApplicationContext())) {
                    // poll again until the screen is unlocked
                    handler.sendEmptyMessageDelayed(1, 200);
                } else {
                    // Clearing first drops any queued poll, so this path posts scheduleRouting
                    // only once.
                    handler.removeCallbacksAndMessages(null);
                    scheduleRouting();
                }
            }
        }
    };

    /**
     * Picks the destination from launchSource, then from targetActivity compared against simple
     * class names. It forwards the source as the "from" extra and finishes this activity in every
     * branch. A null launchSource matches none of the named sources and ends in the last branch,
     * which is counted as an app icon launch.
     */
    private void routeByLaunchSource() {
        if ("toolbar".equals(launchSource)) {
            if (MainActivity.class.getSimpleName().equals(targetActivity)) {
                trackEvent("entry_startup_activity_tb_main_count");
                Intent it = new Intent(GuideActivity.this, MainActivity.class);
                // Only this branch clears the existing task, so MainActivity opened from the
                // toolbar becomes the only activity of a new task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                it.putExtra("from", "toolbar");
                startActivity(it);
                finish();
            } else if (PhoneBoostActivity.class.getSimpleName().equals(targetActivity)) {
                trackEvent("entry_startup_activity_tb_memory_count");
                Intent it = new Intent(GuideActivity.this, PhoneBoostActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("from", "toolbar");
                startActivity(it);
                finish();
            } else if (JCActivity.class.getSimpleName().equals(targetActivity)) {
                trackEvent("entry_startup_activity_tb_rubbish_count");
                Intent it = new Intent(GuideActivity.this, JCActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("from", "toolbar");
                startActivity(it);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(targetActivity)) {
                Intent it = new Intent(GuideActivity.this, UserActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("from", "toolbar");
                startActivity(it);
                finish();
            } else if (MainActivity.class.getSimpleName().equals(targetActivity)) {
                trackEvent("entry_startup_activity_tb_auto_count");
                Intent it = new Intent(GuideActivity.this, MainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("from", "toolbar");
                startActivity(it);
                finish();
            } else {
                // For an unknown or missing target, MainActivity opens with no flags, no extra and
                // no event.
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        } else if ("lock".equals(launchSource)) {
            if (PhoneBoostActivity.class.getSimpleName().equals(targetActivity)) {
                trackEvent("entry_startup_activity_key_memory_count");
                Intent it = new Intent(GuideActivity.this, PhoneBoostActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("from", "lock");
                startActivity(it);
                finish();
            } else if (JCActivity.class.getSimpleName().equals(targetActivity)) {
                trackEvent("entry_startup_activity_key_rubbish_count");
                Intent it = new Intent(GuideActivity.this, JCActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("from", "lock");
                startActivity(it);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(targetActivity)) {
                Intent it = new Intent(GuideActivity.this, UserActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("from", "lock");
                startActivity(it);
                finish();
            } else if (MainActivity.class.getSimpleName().equals(targetActivity)) {
                trackEvent("entry_startup_activity_key_auto_count");
                Intent it = new Intent(GuideActivity.this, MainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("from", "lock");
                startActivity(it);
                finish();
            } else {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        } else if ("desktop".equals(launchSource)) {
            // Desktop launches add no intent flags, so the target is stacked on the current task.
            if (JCActivity.class.getSimpleName().equals(targetActivity)) {
                Intent it = new Intent(GuideActivity.this, JCActivity.class);
                it.putExtra("from", "deskop");
                startActivity(it);
                finish();
            } else if (PhoneBoostActivity.class.getSimpleName().equals(targetActivity)) {
                Intent it = new Intent(GuideActivity.this, PhoneBoostActivity.class);
                it.putExtra("from", "deskop");
                startActivity(it);
                finish();
            } else if (UnLockFinishActivity.class.getSimpleName().equals(targetActivity)) {
                Intent it = new Intent(GuideActivity.this, UnLockFinishActivity.class);
                it.putExtra("from", "deskop");
                // Passes through the caller's AD_POSITION, falling back to 9 when the launching
                // intent has none.
                it.putExtra("AD_POSITION", getIntent().getIntExtra("AD_POSITION", 9));
                startActivity(it);
                finish();
            } else {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        } else if ("".equals(launchSource)) {
            // An empty "from" opens MainActivity without recording an event, unlike the final
            // branch.
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            finish();

        } else {
            trackEvent("entry_startup_activity_appicon_count");
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Sends a Umeng event tagged with the country from LocationInfoBean. The bean is created on
     * first use and reused for later events of this instance.
     */
    private void trackEvent(String event) {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, event, map);
    }

    /**
     * Starts both services, sets the launch flag to 1 and preloads slot 10. It then begins the
     * unlock wait.
     */
    private void initServices() {
        Intent intent = new Intent(this, GoGoCleanerSupportService.class);
        GoGoCleanerApplication.launchFlag = 1;
        startService(intent);
        startService(new Intent(this, GoGoCleanerLocalService.class));
        AdCacheService.loadAd(10);
        if (AdSwitchHelper.isInterstitialEnabled(this)) {
            AppInstallUtil.start(this);
        }
        // startTime must be set before the first message, so the one-minute cap in handleMessage
        // measures from this point.
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessage(200);
    }

    // keeps the splash screen for one second before routing
    private void scheduleRouting() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops a late run from routing a second time once the activity is already
                // finishing, for example after the restored-state route in onCreate.
                if (!isFinishing()) {
                    // Launches that carry a "from" extra skip the slot 10 interstitial entirely.
                    if (launchSource != null) {
                        routeByLaunchSource();
                    } else {
                        // When showAd returns false, routing happens immediately. Otherwise it
                        // waits for onLoad.
                        if (!AdCacheService.showAd(10, getApplicationContext(), new AdManager.LoadListener() {
                            @Override
                            public void onLoad() {
                                routeByLaunchSource();
                            }
                        })) {
                            routeByLaunchSource();
                        }
                    }
                }
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slot 32 is requested here, shown into adContainer in onResume and released in onDestroy.
        AdCacheService.loadAd(32);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);
        adContainer = findViewById(R.id.adbanner_container);
        trackEvent("entry_startup_activity_count");

        // The saved-state marker written by onSaveInstanceState means this is a recreated
        // instance, so it routes immediately instead of waiting. This runs before onNewIntent
        // below, so launchSource is still null and the last branch of routeByLaunchSource is
        // taken.
        if (savedInstanceState != null) {
            final String state = savedInstanceState
                    .getString("k78jb3u76en");
            if (!TextUtils.isEmpty(state)
                    && state.equals("jgiu3bgfrtdfg")) {
                routeByLaunchSource();
            }
        }

        // Reuses onNewIntent to read the "from" and "to" extras of the starting intent. These
        // fields must be set before any delayed routing runs.
        onNewIntent(getIntent());
        findViewById(R.id.ll_private_policy_confirm).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.app_version)).setText(AppInstallUtil.getVersionName());
        // Runs after the extras are read, because the wait loop it starts ends in routing.
        initServices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the unlock polling and the delayed routing of this instance.
        handler.removeCallbacksAndMessages(null);
        // Releases both ad slots this activity loaded.
        AdCacheService.release(10);
        AdCacheService.release(32);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Also called with a fresh intent when the activity is reused. Each call overwrites both
        // fields and leaves them null when the extras are absent.
        launchSource = intent.getStringExtra("from");
        if ("toolbar".equals(launchSource)) {
            AdConfig.saveToolbarClickTime(getApplicationContext(), System.currentTimeMillis());
        }
        targetActivity = intent.getStringExtra("to");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // The first pause of a fresh instance stores is_new_user = false in the "config"
        // preferences.
        if (isNewUser) {
            AppInstallUtil.savePreference(this, "config", "is_new_user", false);
            isNewUser = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the slot 32 banner each time the activity comes to the foreground.
        AdCacheService.showBanner(32, adContainer);
        // Analytics failures are swallowed, so they cannot stop the screen from resuming.
        try {
            MobclickAgent.onPageStart(TAG);
            MobclickAgent.onResume(this);
            GoGoCleanerApplication.instance.sendScreenView(TAG);
        } catch (Exception ignored) {
            ;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This marker is read back in onCreate to detect a recreated instance.
        outState.putString("k78jb3u76en",
                "jgiu3bgfrtdfg");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
