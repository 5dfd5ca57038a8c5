/*
 * Clean screen opened after unlock. It stores the time, lists the running processes at once and
 * shows their count. After CLEAN_DELAY_MS it kills them through MemoryBooster, then passes the
 * formatted freed size, slot 9 and the caller's from extra to UnLockFinishActivity before closing.
 */
package com.app.one.clean.lock.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.boost.bean.MemoryBooster;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.common.bean.RunningProcessBean;

import java.util.List;

/**
 * Shown after unlock (and from the clean reminder): closes the background apps, then opens
 * UnLockFinishActivity with the freed size for finish slot 9.
 */
public class UnLockCleanActivity extends BaseActivity {

    /**
     * How long the screen stays before the apps are closed.
     */
    private static final long CLEAN_DELAY_MS = 1500;

    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_clean);
        // The unlock interval (LockMonitor.showLock) counts from this time.
        AdConfig.setLastUnlockCleanTime(getApplicationContext(), System.currentTimeMillis());
        final MemoryBooster booster = MemoryBooster.getInstance(this);
        // The list is taken once here, so the count shown and the processes closed later are the
        // same snapshot; a process started during the delay is left alone.
        final List<RunningProcessBean> processes = booster.getRunningProcesses();
        statusView = findViewById(R.id.tv_unlock_clean);
        statusView.setText(getString(R.string.unlock_clean_running, processes.size()));
        statusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user left during the delay, nothing is killed and no finish page opens.
                if (isFinishing()) {
                    return;
                }
                long freed = booster.boost(processes);
                Intent intent = new Intent(UnLockCleanActivity.this, UnLockFinishActivity.class);
                // The finish page gets the size already formatted as text, not the byte count.
                intent.putExtra("size", Formatter.formatFileSize(UnLockCleanActivity.this, freed));
                intent.putExtra("AD_POSITION", 9);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                startActivity(intent);
                finish();
            }
        }, CLEAN_DELAY_MS);
    }
}
