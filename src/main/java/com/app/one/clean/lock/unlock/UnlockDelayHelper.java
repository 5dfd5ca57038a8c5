/*
 * Built through create and run by start, which posts one delayed open of UnLockCleanActivity on
 * the main looper. Each call to start posts another, and no posted open is ever removed.
 */
package com.app.one.clean.lock.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Opens UnLockCleanActivity (from "unlock") a given number of milliseconds after start.
 */
public class UnlockDelayHelper {

    private final Context context;
    private final long delayMillis;

    private UnlockDelayHelper(Context context, long delayMillis) {
        // Only the application context is kept, so the delayed runnable holds no activity alive;
        // starting from that context is why NEW_TASK is added.
        this.context = context.getApplicationContext();
        this.delayMillis = delayMillis;
    }

    public static UnlockDelayHelper create(Context context, long delayMillis) {
        return new UnlockDelayHelper(context, delayMillis);
    }

    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, UnLockCleanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", "unlock");
                context.startActivity(intent);
            }
        }, delayMillis);
    }
}
