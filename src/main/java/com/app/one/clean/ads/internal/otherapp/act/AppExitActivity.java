/*
 * Shows a single banner ad in a full-screen activity, and closes itself at once when
 * OtherAppChecker says no exit ad is due or when AdCacheService places nothing in the container.
 */
package com.app.one.clean.ads.internal.otherapp.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.app.one.clean.R;
import com.app.one.clean.ads.internal.otherapp.OtherAppChecker;
import com.app.one.clean.ads.internal.service.AdCacheService;

public class AppExitActivity extends AppCompatActivity {
    private ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!OtherAppChecker.shouldShowExitAd(this)) {
            finish();
        } else {
            setContentView(R.layout.activity_app_exit);
            adContainer = findViewById(R.id.ad_container);
            // A false result also leads to finish, so the screen never stays up without an ad.
            boolean show = AdCacheService.showBanner(2004, adContainer);
            if (!show) {
                finish();
            }
        }
    }
}
