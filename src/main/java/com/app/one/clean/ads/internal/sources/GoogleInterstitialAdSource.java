/*
 * Interstitial-only source for an AdMob InterstitialAd in data; the SDK's show() returns nothing,
 * so showAd reports true unconditionally.
 */
package com.app.one.clean.ads.internal.sources;

import android.content.Context;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.google.android.gms.ads.InterstitialAd;

/**
 * An AdMob InterstitialAd, shown full screen by the SDK. The loader's listener reports its opening
 * and closing.
 */
public class GoogleInterstitialAdSource extends AdSource {

    public GoogleInterstitialAdSource(AdUnitKey config) {
        super(config);
    }

    @Override
    public boolean showAd(Context context) {
        ((InterstitialAd) data).show();
        // With no result to pass on, AdCacheService.showAd always keeps its listener and flag for
        // this source.
        return true;
    }
}
