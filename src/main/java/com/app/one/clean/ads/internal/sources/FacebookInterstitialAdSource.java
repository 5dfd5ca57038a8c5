/*
 * Interstitial-only source: showAd returns the SDK's show() result, so a false from the SDK makes
 * AdCacheService.showAd roll back its listener and flag.
 */
package com.app.one.clean.ads.internal.sources;

import android.content.Context;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.facebook.ads.InterstitialAd;

/**
 * A Facebook InterstitialAd, shown full screen by the SDK. The loader's listener reports its
 * display and dismissal.
 */
public class FacebookInterstitialAdSource extends AdSource {

    public FacebookInterstitialAdSource(AdUnitKey config) {
        super(config);
    }

    @Override
    public boolean showAd(Context context) {
        // data must hold a Facebook InterstitialAd; any other type throws ClassCastException.
        return ((InterstitialAd) data).show();
    }
}
