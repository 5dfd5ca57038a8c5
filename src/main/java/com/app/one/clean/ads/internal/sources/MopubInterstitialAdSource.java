/*
 * Interstitial-only source: showAd passes on MoPubInterstitial.show()'s boolean, so a refusal
 * reaches AdCacheService.showAd as false.
 */
package com.app.one.clean.ads.internal.sources;

import android.content.Context;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * A MoPub interstitial, shown full screen by the SDK. The loader's listener reports its showing and
 * dismissal.
 */
public class MopubInterstitialAdSource extends AdSource {

    public MopubInterstitialAdSource(AdUnitKey config) {
        super(config);
    }

    @Override
    public boolean showAd(Context context) {
        // data must be a MoPubInterstitial; any other type throws ClassCastException.
        return ((MoPubInterstitial) data).show();
    }
}
