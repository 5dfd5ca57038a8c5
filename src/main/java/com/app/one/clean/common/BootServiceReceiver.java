package com.app.one.clean.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.one.clean.main.GoGoCleanerApplication;

public class BootServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Sets launchFlag to 3 for the app's own start action and 2 for any other broadcast; the
        // support service reports it.
        if (action.equals(ServiceActions.ACTION_START_SUPPORT_SERVICE)) {
            GoGoCleanerApplication.launchFlag = 3;
        } else {
            GoGoCleanerApplication.launchFlag = 2;
        }
        Intent serviceIntent = new Intent(context,GoGoCleanerSupportService.class);
        context.startService(serviceIntent);

    }

}
