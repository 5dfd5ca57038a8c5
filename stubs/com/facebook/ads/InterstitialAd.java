// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.InterstitialAd), written for
// this project: only the members the app calls. A load answers on the main looper with a plain
// placeholder ad, or with an error when the placement id is empty. show() opens
// AudienceNetworkActivity and reports the display; closing that screen reports the dismissal.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only an empty placement id fails, always as no fill; the SDK fetches real ads
                // over the network.
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                    return;
                }
                loaded = true;
                adListener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    /** Shows the ad once; false when it is not loaded or was shown already. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AudienceNetworkActivity.showing = this;
        Intent intent = new Intent(context, AudienceNetworkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onInterstitialDisplayed(InterstitialAd.this);
            }
        });
        return true;
    }

    String getText() {
        return "Facebook interstitial ad " + placementId;
    }

    void clicked() {
        adListener.onAdClicked(this);
    }

    void dismissed() {
        adListener.onInterstitialDismissed(this);
    }
}
