/*
 * Shows the home dashboard: RAM and storage usage, tiles that open the junk, boost, app manager,
 * lock and settings screens, and a banner in ad slot 1. onCreate builds the views, preloads the
 * ad, records the first launch time and an analytics event, and may start OtherAppChecker.
 * onResume refreshes the usage figures, shows tips and may request the overlay permission based on
 * two frequency configs. It also starts a banner refresh loop, which onPause stops, and all tiles
 * pass "from" = "main" to the pages they open.
 */
package com.app.one.clean.main;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.FrequencyConfig;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.ads.internal.otherapp.OtherAppChecker;
import com.app.one.clean.ads.internal.service.AdCacheService;
import com.app.one.clean.boost.PhoneBoostActivity;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.common.event.ServiceToggleEvent;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.common.util.ConnectivityUtil;
import com.app.one.clean.common.util.MemoryUtils;
import com.app.one.clean.common.view.RLScrollView;
import com.app.one.clean.common.view.TipsDialog;
import com.app.one.clean.junk.JCActivity;
import com.app.one.clean.lock.LockStartActivity;
import com.app.one.clean.lock.overlay.OverlayPermissionHelper;
import com.app.one.clean.setting.SettingActivity;
import com.app.one.clean.softwaremanager.UserActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private TextView ramPercentText;
    private TextView ramText;
    private TextView garbagePercentText;
    private TextView garbageShowText;
    private ImageView openLockButton;
    private RelativeLayout scanLayout;
    private LinearLayout optButton;
    private RelativeLayout titleLayout;
    private ObjectAnimator animator;
    private int titleHeight;
    private RelativeLayout garbageButton;
    private RelativeLayout memoryBoostButton;
    private RelativeLayout softwareButton;
    private DialogStub confirmDialog;
    /**
     * Chooses which setting the bt_apply button turns on. Values 1 to 5 are handled; any other
     * value only dismisses the dialog.
     */
    private int selectedOption = 0;
    private LinearLayout adContainer;
    private TipsDialog tipsDialog;
    private RLScrollView scrollView;
    private int counter = 0;
    /**
     * Re-shows the slot 1 banner and reposts itself every 3 seconds on adContainer's queue.
     * onPause removes it, which ends the chain.
     */
    private Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            AdCacheService.showBanner(1, adContainer);
            adContainer.postDelayed(this, 3000);
        }
    };

    private void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        titleHeight = titleLayout.getHeight();
        scrollView = findViewById(R.id.root_scroll);
        ramPercentText = findViewById(R.id.total_anr);
        ramText = findViewById(R.id.tv_ram);
        memoryBoostButton = findViewById(R.id.tv_memory_boost);
        memoryBoostButton.setOnClickListener(this);
        garbageButton = findViewById(R.id.tv_garbage_collection);
        garbageButton.setOnClickListener(this);
        softwareButton = findViewById(R.id.tv_software_manager);
        softwareButton.setOnClickListener(this);
        openLockButton = findViewById(R.id.open_lock);
        openLockButton.setOnClickListener(this);
        optButton = findViewById(R.id.main_opt_btn);
        optButton.setOnClickListener(this);
        scanLayout = findViewById(R.id.scan_click_layout);
        scanLayout.setOnClickListener(this);
        garbagePercentText = findViewById(R.id.total_garbage_percent);
        garbageShowText = findViewById(R.id.total_garbage_show);
        findViewById(R.id.setting_entry).setOnClickListener(this);
        adContainer = findViewById(R.id.advertisement);
        tipsDialog = new TipsDialog(this, R.style.dialog);
    }

    /**
     * Puts the entry point in the same "from" extra that GuideActivity uses, here always "main".
     */
    private void openPage(Class<?> pageClass) {
        Intent intent = new Intent(this, pageClass);
        intent.putExtra("from", "main");
        startActivity(intent);
    }

    /**
     * Fills the RAM and storage cards from current figures. Example: 3 GiB used of 4 GiB gives
     * 3/4*100 = 75, shown as "75%" beside the formatted used/total sizes.
     */
    private void refreshStorageStats() {
        long totalRamSize = MemoryUtils.getTotalMemory();
        long usedRamSize = MemoryUtils.getUsedMemory(MainActivity.this);
        String ramInfo = Formatter.formatFileSize(this, usedRamSize) + "/" + Formatter.formatFileSize(this, totalRamSize);
        String percent = Math.round(usedRamSize * 1.0F / totalRamSize * 100) + "%";
        ramPercentText.setText(percent);
        ramText.setText(ramInfo);
        // This card shows used space (total minus free) as a share of total. With 64 GB total and
        // 16 GB free, that is 48/64 = 0.75, rounded to "75%".
        float garbagePercent = 1.0F * (ConnectivityUtil.getTotalStorage() - ConnectivityUtil.getFreeStorage()) / ConnectivityUtil.getTotalStorage();
        garbagePercentText.setText(Math.round(garbagePercent * 100) + "%");
        garbageShowText.setText(Formatter.formatFileSize(this, ConnectivityUtil.getTotalStorage() - ConnectivityUtil.getFreeStorage()) + "/" + Formatter.formatFileSize(this, ConnectivityUtil.getTotalStorage()));
    }

    /**
     * Requests slot 1 early so the refresh loop started in onResume has a banner to show;
     * onDestroy releases it.
     */
    private void preloadAd() {
        AdCacheService.loadAd(1);
    }

    private static class DialogStub extends Dialog {
        protected DialogStub() {
            super(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the dashboard directly instead of running the default back handling.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Tile clicks open their page and return; the two dialog buttons break out and act on
        // confirmDialog. Any id not listed falls to default and does nothing.
        switch (view.getId()) {
            default:
                return;
            case R.id.setting_entry:
                openPage(SettingActivity.class);
                return;
            case R.id.open_lock:
                openPage(LockStartActivity.class);
                return;
            // The scan area and the garbage tile share one handler.
            case R.id.scan_click_layout:
            case R.id.tv_garbage_collection:
                openPage(JCActivity.class);
                return;
            case R.id.main_opt_btn:
                openPage(JCActivity.class);
                return;
            case R.id.tv_memory_boost:
                openPage(PhoneBoostActivity.class);
                return;
            case R.id.tv_software_manager:
                openPage(UserActivity.class);
                return;
            case R.id.bt_cancle:
                confirmDialog.cancel();
                break;

            // Each option turns on one AdConfig flag. Option 1 enables the lock and requests the
            // overlay permission, 2 starts AppInstallUtil and sets the app-install flag, 3 enables
            // notifications, 4 posts an EventBus ServiceToggleEvent and enables the service, and 5
            // enables reminders.
            case R.id.bt_apply:
                if (selectedOption == 1) {
                    AdConfig.setLockEnabled(getApplicationContext(), true);
                    OverlayPermissionHelper.getInstance().requestPermission(this);
                } else if (selectedOption == 2) {
                    AppInstallUtil.start(MainActivity.this);
                    AdConfig.setAppInstallEnabled(getApplicationContext(), true);
                } else if (selectedOption == 3) {
                    AdConfig.setNotificationEnabled(getApplicationContext(), true);
                } else if (selectedOption == 4) {
                    ServiceToggleEvent event = new ServiceToggleEvent();
                    event.setEnabled(true);
                    EventBus.getDefault().post(event);
                    AdConfig.setServiceEnabled(MainActivity.this, true);
                } else if (selectedOption == 5) {
                    AdConfig.setReminderEnabled(getApplicationContext(), true);
                }
                confirmDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        preloadAd();
        // The first launch time is written only while its stored value is 0, so later launches
        // keep the original timestamp.
        if (AdConfig.getFirstLaunchTime(this) == 0) {
            AdConfig.setFirstLaunchTime(this, System.currentTimeMillis());
        }
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_main_activity_count", map);
        // The checker instance is fetched on every create but prepared and started only when
        // shouldCheck allows it.
        OtherAppChecker checker = OtherAppChecker.getInstance(this);
        if (OtherAppChecker.shouldCheck(this)) {
            checker.prepare(this);
            checker.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases slot 1 loaded by preloadAd.
        AdCacheService.release(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a running animation so it does not keep running while paused.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        // Stops the banner refresh loop; onResume posts it again.
        adContainer.removeCallbacks(adRefresher);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything below runs only on the main thread, since it touches views and dialogs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshStorageStats();
            // Tips are offered first. The permission prompt below is considered only when the tips
            // dialog did not end up showing.
            tipsDialog.showWithTips();
            String policyJson = AdConfig.getPolicyJson(this);
            FrequencyConfig config = new FrequencyConfig(policyJson);
            String policyJsonForWebPage = AdConfig.getWebPagePolicyJson(this);
            FrequencyConfig configForWebPage = new FrequencyConfig(policyJsonForWebPage);
            if (!tipsDialog.isShowing()) {
                // A showCount of 1 in either config requests the overlay permission outright. A 2
                // requests it only when the overlay prompt or the app-install setting is on, and
                // other values request nothing.
                if (config.showCount == 1 || configForWebPage.showCount == 1) {
                    OverlayPermissionHelper.getInstance().requestPermission(this);
                } else if (config.showCount == 2 || configForWebPage.showCount == 2) {
                    if (AdConfig.isOverlayPromptEnabled(this) || AdConfig.isAppInstallEnabled(this)) {
                        OverlayPermissionHelper.getInstance().requestPermission(this);
                    }
                }
            }
            // Starts the 3-second banner loop. onPause removes it, so each resume runs a single
            // chain.
            adContainer.post(adRefresher);
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart(TAG);
        }
    }
}
