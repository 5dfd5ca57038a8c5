/*
 * Overrides CleanFinishActivity's hooks to give the quick-finish screen its title resource, finish
 * type 6 and analytics event name.
 */
package com.app.one.clean.common;

import com.app.one.clean.R;
import com.app.one.clean.main.CleanFinishActivity;

/**
 * QuickFinishActivity used for quick finish
 * 
 */
public class QuickFinishActivity extends CleanFinishActivity {

    @Override
    public int getTitleRes() {

        return R.string.boost_finish_clean;
    }

    @Override
    public int getFinishType() {

        return 6;
    }

    @Override
    public String getEventName() {

        return "entry_quickfinish_activity_count";
    }

}
