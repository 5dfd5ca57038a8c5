package com.app.one.clean.ads.internal.mopub;

import android.content.Context;
import android.content.SharedPreferences;

public class AdRefreshTimer {
  // True once more than 30 minutes have passed since the last mark; the stored mark is then reset to 0.
  public static synchronized boolean isRefreshDue(Context context) {
    boolean due = false;
    SharedPreferences sp = context.getSharedPreferences("fb_graes23mn", Context.MODE_PRIVATE);
    long lastMark = sp.getLong("fb_1002_hp_tm", -1L);
    if (System.currentTimeMillis() - lastMark > 1800000L) {
      // After the reset to 0, every later call is also due until markRefreshed stores a new time.
      sp.edit().putLong("fb_1002_hp_tm", 0L).commit();
      due = true;
    }
    return due;
  }

  public static synchronized void markRefreshed(Context context) {
    SharedPreferences sp = context.getSharedPreferences("fb_graes23mn", Context.MODE_PRIVATE);
    sp.edit().putLong("fb_1002_hp_tm", System.currentTimeMillis()).commit();
  }
}
