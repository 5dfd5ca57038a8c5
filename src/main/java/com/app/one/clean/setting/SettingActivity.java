/*
 * Settings screen with five feature switches bound to AdConfig and a privacy policy link. onCreate
 * sets each switch from its stored value before attaching the listener, and onCheckedChanged
 * writes each new value back. Turning the lock screen or the shortcut on also requests the overlay
 * permission or creates the shortcut. The notification bar switch also tells the support service
 * through EventBus.
 */
package com.app.one.clean.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.common.WebActivity;
import com.app.one.clean.common.event.ServiceToggleEvent;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.lock.overlay.OverlayPermissionHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: a switch for each of the five features, and the privacy policy. Turning a feature on
 * does what the tips dialog does for it.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Stores the notification bar switch and tells the support service to show or hide the bar.
     */
    public static void setNotificationBarEnabled(Context context, boolean enabled) {
        // Static, so it needs no SettingActivity instance; the flag is stored before the event is
        // posted, and the event carries only that same flag.
        AdConfig.setNotificationToggleEnabled(context, enabled);
        ServiceToggleEvent event = new ServiceToggleEvent();
        event.setEnabled(enabled);
        EventBus.getDefault().post(event);
    }

    private void bindSwitch(int id, boolean checked) {
        CompoundButton button = findViewById(id);
        // setChecked runs before the listener is attached, so showing the stored value doesn't
        // write it back or repeat a permission request or shortcut creation.
        button.setChecked(checked);
        button.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bindSwitch(R.id.sw_lock, AdConfig.isLockEnabled(this));
        bindSwitch(R.id.sw_unlock_clean, AdConfig.isUnlockEnabled(this));
        bindSwitch(R.id.sw_shortcut, AdConfig.isShortcutEnabled(this));
        bindSwitch(R.id.sw_notification_bar, AdConfig.isNotificationToggleEnabled(this));
        bindSwitch(R.id.sw_apk_clean, AdConfig.isApkCleanEnabled(this));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                intent.putExtra("url_type", "private_policy");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Turning a switch on or off always stores the new value, but only turning on does the
        // extra step. Turning off undoes nothing beyond the stored flag, except for the
        // notification bar, whose event reports off as well.
        switch (button.getId()) {
            case R.id.sw_lock:
                AdConfig.setLockEnabled(this, checked);
                if (checked) {
                    OverlayPermissionHelper.getInstance().requestPermission(this);
                }
                break;
            case R.id.sw_unlock_clean:
                AdConfig.setUnlockEnabled(this, checked);
                break;
            case R.id.sw_shortcut:
                AdConfig.setShortcutEnabled(this, checked);
                if (checked) {
                    AppInstallUtil.createShortcut(this);
                }
                break;
            case R.id.sw_notification_bar:
                setNotificationBarEnabled(this, checked);
                break;
            case R.id.sw_apk_clean:
                AdConfig.setApkCleanEnabled(this, checked);
                break;
        }
    }
}
