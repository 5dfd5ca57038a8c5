/*
 * Fills in CleanFinishActivity's title, event name and finish type for the unlock clean. The
 * finish type comes from the AD_POSITION extra and is 9 when that extra is missing.
 */
package com.app.one.clean.lock.unlock;

import com.app.one.clean.R;
import com.app.one.clean.main.CleanFinishActivity;

/**
 * Finish page after the unlock clean. Its finish type (the ad slot) is the AD_POSITION extra.
 */
public class UnLockFinishActivity extends CleanFinishActivity {

    @Override
    public int getTitleRes() {
        return R.string.boost_finish_clean;
    }

    @Override
    public int getFinishType() {
        return getIntent().getIntExtra("AD_POSITION", 9);
    }

    @Override
    public String getEventName() {
        return "entry_unlockfinish_activity_count";
    }
}
