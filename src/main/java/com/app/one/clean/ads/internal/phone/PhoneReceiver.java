/*
 * Broadcast receiver that registers a call-state listener with TelephonyManager on any broadcast
 * other than an outgoing call. When the state goes back to idle, it opens PhoneActivity with the
 * number. It does so only when the remote switch is on and the configured interval has passed
 * since the last launch. The context from the latest onReceive is kept in a field, so the
 * listener, which fires after onReceive returns, can start the activity and record the launch
 * time.
 */
package com.app.one.clean.ads.internal.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.logging.Logger;

public class PhoneReceiver extends BroadcastReceiver {
    private static String TAG = PhoneReceiver.class.getSimpleName();
    private Context context;

    PhoneStateListener stateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String inComingNumber) {
            super.onCallStateChanged(state, inComingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.logDebug(TAG, "挂断" + ":来电号码" + inComingNumber);
                    // Idle follows a hang-up, so this is where the post-call screen is triggered;
                    // ringing and off-hook only log.
                    launchPhoneActivity(inComingNumber);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.logDebug(TAG, "响铃" + ":来电号码" + inComingNumber);
                    // 输出来电号码
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.logDebug(TAG, "接听");
                    break;

            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        String action = intent.getAction();
        // Outgoing calls are ignored. Every other broadcast calls listen again with the same
        // listener object.
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // 如果是去电
        } else {
            // 如果是来电
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 设置一个监听器
            tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void launchPhoneActivity(String inComingNumber) {
        // The context is null until onReceive has run once.
        if (context != null && shouldShowPhoneAd(context)) {
            Intent intent = new Intent(context, PhoneActivity.class);
            intent.putExtra("number", inComingNumber);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Saving the time right after the launch restarts the wait checked in
            // shouldShowPhoneAd.
            AdConfig.setLastPhoneAdTime(context, System.currentTimeMillis());
        }
    }

    private boolean shouldShowPhoneAd(Context context) {
        boolean phoneAdEnabled = AdConfig.isPhoneAdEnabled(context);
        if (phoneAdEnabled) {
            long interval = AdConfig.getPhoneAdInterval(context);
            long lastPhoneAdTime = AdConfig.getLastPhoneAdTime(context);
            // The interval is in seconds and the clock in milliseconds. With an interval of 600,
            // the last launch must be more than 600000 ms ago; exactly 600000 ms still returns
            // false.
            if (System.currentTimeMillis() - lastPhoneAdTime > interval * 1000) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
