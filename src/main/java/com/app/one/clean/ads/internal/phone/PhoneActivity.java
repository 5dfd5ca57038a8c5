/*
 * Full-screen activity opened by PhoneReceiver after a call ends, showing the caller's number from
 * the "number" extra along with ads. onCreate starts loading slots 20 and 25 from AdCacheService.
 * onResume puts slot 20 into the container. onDestroy shows slot 25 if the remote phone-ad switch
 * is on, then releases slot 20. Each creation also sends an analytics event tagged with the
 * country.
 */
package com.app.one.clean.ads.internal.phone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.logging.Logger;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.ads.internal.service.AdCacheService;
import com.app.one.clean.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PhoneActivity extends BaseActivity {
    private ViewGroup adContainer;

    /**
     * Sends the CALL_BUTTON action with the NEW_TASK flag so the target starts in its own task,
     * then finishes this screen so it is not left behind.
     */
    private void launchDialer() {
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.CALL_BUTTON");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(sendIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdCacheService.loadAd(20);
        AdCacheService.loadAd(25);
        setContentView(R.layout.activity_phone);
        Intent intent = getIntent();
        String numberStr = intent.getStringExtra("number");
        TextView tvNumber = findViewById(R.id.tv_number);
        // A missing or empty extra shows an empty string rather than null.
        tvNumber.setText(TextUtils.isEmpty(numberStr) ? "" : numberStr);
        adContainer = findViewById(R.id.ad_container);
        View iv_sms = findViewById(R.id.iv_sms);
        iv_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchDialer();
            }
        });

        //友盟自定义事件
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", locationInfo.getCountry());
        // The event id is built from the class name, so here it is
        // enter_PhoneActivity_activity_count.
        MobclickAgent.onEvent(this, "enter_" + this.getClass().getSimpleName() + "_activity_count", map);
    }

    @Override
    protected void onDestroy() {
        // Slot 25 is shown before slot 20 is released, and slot 25 is not released at this point.
        showPhoneAd();
        AdCacheService.release(20);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is placed again whenever the activity returns to the
        // front.
        AdCacheService.showBanner(20, adContainer);
    }

    public void close(View view) {
        finish();
    }

    private void showPhoneAd() {
        boolean phoneAdOpen = AdConfig.isPhoneAdOpen(getApplicationContext());
        Logger.logDebug(TAG, " remote_phone_ad " + (phoneAdOpen ? "open" : "close"));
        if (phoneAdOpen) {
            AdCacheService.showAd(25, getApplicationContext(), new AdManager.LoadListener() {
                @Override
                public void onLoad() {
                    // Once the ad loads, the slot is released and a fresh load starts, so an ad is
                    // cached for the next call.
                    AdCacheService.release(25);
                    AdCacheService.loadAd(25);
                }
            });
        }
    }
}
