// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.InterstitialAd), written for
// this project: only the members the app calls. A load answers on the main looper with a plain
// placeholder ad, or with an error when the ad unit id is empty. show() opens AdActivity and reports
// the opening; a tap there leaves the application, and closing that screen closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An unset id fails through the listener here; the SDK throws
                // IllegalStateException when loadAd runs before setAdUnitId.
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    /** Shows the ad once; does nothing when it is not loaded or was shown already. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdActivity.showing = this;
        Intent intent = new Intent(context, AdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
            }
        });
    }

    String getText() {
        return "AdMob interstitial ad " + adUnitId;
    }

    AdListener getAdListener() {
        return adListener;
    }
}
