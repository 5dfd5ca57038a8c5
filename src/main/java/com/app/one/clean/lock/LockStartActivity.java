/*
 * Invisible entry point that stores the charging screen as enabled. It then closes at once when
 * the overlay permission is held, or asks for it and closes when focus returns.
 */
package com.app.one.clean.lock;

import android.os.Bundle;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.lock.overlay.OverlayPermissionHelper;

/**
 * Turns the charging screen on and asks for the overlay permission it needs. It has no content of
 * its own: it closes at once when the permission is held, else when it has the focus again.
 */
public class LockStartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switch is stored before the permission check, so the feature counts as enabled even
        // when the request is left unanswered.
        AdConfig.setLockEnabled(getApplicationContext(), true);
        if (OverlayPermissionHelper.getInstance().isPermissionGranted(this)) {
            finish();
        } else {
            OverlayPermissionHelper.getInstance().requestPermission(this);
        }
    }

    /**
     * The permission tip holds the focus while it shows, so focus comes back once it is answered
     * or the settings screen is left.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            finish();
        }
    }
}
