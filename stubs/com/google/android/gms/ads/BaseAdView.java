// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.BaseAdView), written for this
// project: what AdView and NativeExpressAdView share. A load answers on the main looper with a plain
// text ad naming the network, the size and the ad unit id, or with an error when the id is empty. A
// tap on the loaded ad opens it and leaves the application.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty id fails through the listener and a missing size goes unchecked; the
                // SDK throws IllegalStateException when either was never set before loadAd.
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                TextView text = new TextView(getContext());
                text.setText("AdMob " + adSize + " ad " + adUnitId);
                removeAllViews();
                addView(text);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adListener.onAdOpened();
                        adListener.onAdLeftApplication();
                    }
                });
                adListener.onAdLoaded();
            }
        });
    }
}
