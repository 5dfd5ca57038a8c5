// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubInterstitial), written for this project: only
// the members the app calls. load() answers on the main looper with a plain placeholder ad, or with
// a failure when the ad unit id is empty. show() opens MoPubActivity and reports the ad shown; a tap
// there is its click, and closing that screen dismisses it.
package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubInterstitial {
    private final Context context;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * If no listener is set, the posted task throws when it runs in this stub, unlike MoPub, which
     * skips a callback whose listener is null.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                    return;
                }
                ready = true;
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    /** Shows the ad once; false when it is not loaded or was shown already. */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        MoPubActivity.showing = this;
        Intent intent = new Intent(context, MoPubActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialShown(MoPubInterstitial.this);
            }
        });
        return true;
    }

    String getText() {
        return "MoPub interstitial ad " + adUnitId;
    }

    InterstitialAdListener getListener() {
        return listener;
    }
}
