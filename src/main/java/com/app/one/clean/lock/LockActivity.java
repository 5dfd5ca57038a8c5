/*
 * Charging screen shown over the keyguard with the current time and the battery level. The static
 * start gate uses two flags: showing, set in onCreate and cleared in onDestroy, stops a second
 * copy from opening, and callIdle, set from outside through setCallIdle, keeps the screen shut
 * during a call. One receiver, registered in onCreate and removed in onDestroy, redraws the time
 * on each minute tick and closes the screen on the finish action.
 */
package com.app.one.clean.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.lock.view.HorizontalProgressBar;

import java.util.Date;

/**
 * The charging screen: the time and the battery percent, shown over the keyguard. It closes on its
 * button and on the "<package>.action_finish_quick_charging" broadcast (a call, a closed cover).
 */
public class LockActivity extends BaseActivity {

    /**
     * True from onCreate to onDestroy.
     */
    public static boolean showing = false;

    /**
     * False while a call rings or is going on.
     */
    private static boolean callIdle = true;

    private TextView timeView;

    /**
     * Any action other than the time tick is taken as the finish broadcast, since the filter in
     * onCreate holds only these two.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                showTime();
            } else {
                finish();
            }
        }
    };

    public static void setCallIdle(boolean idle) {
        callIdle = idle;
    }

    /**
     * Opens the screen (the caller's screen-on or power-connected action changes nothing), unless
     * a call is going on or the screen is already up.
     */
    public static void start(Context context, String action) {
        if (!callIdle || showing) {
            return;
        }
        Intent intent = new Intent(context, LockActivity.class);
        // The caller may be a receiver or a service with no task of its own, and starting an
        // activity from a non-activity context needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void showTime() {
        // Follows the device's 12 or 24 hour setting.
        timeView.setText(DateFormat.getTimeFormat(this).format(new Date()));
    }

    /**
     * Level and scale from the sticky battery broadcast; 45 of 50 gives 90.
     */
    private int readBatteryPercent() {
        // A null receiver only reads the last sticky battery intent and registers nothing, so
        // nothing needs unregistering; if none has been sent yet the result is null and the
        // percent is 0.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A scale of 0 or less gives 0 instead of dividing by zero; integer division truncates, so
        // 7 of 9 gives 77.
        return scale > 0 ? level * 100 / scale : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showing = true;
        // Lets the window appear above the keyguard without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock);
        timeView = findViewById(R.id.tv_lock_time);
        showTime();
        ((HorizontalProgressBar) findViewById(R.id.lock_battery_progress))
                .setTargetProgress(readBatteryPercent());
        findViewById(R.id.lock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        IntentFilter filter = new IntentFilter(getPackageName() + ".action_finish_quick_charging");
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so start can open a fresh screen once this one is gone.
        showing = false;
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
