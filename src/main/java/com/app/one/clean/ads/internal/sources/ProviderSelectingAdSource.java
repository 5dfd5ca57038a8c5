/*
 * Source offering both forms for one AppLovin ad in data: AppLovinNativeAdHolder for banner slots,
 * and InterstitialAdHolder through InterstitialActivity for full screen.
 */
package com.app.one.clean.ads.internal.sources;

import android.content.Context;
import android.view.ViewGroup;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.holder.AppLovinNativeAdHolder;
import com.app.one.clean.ads.internal.holder.InterstitialAdHolder;

/**
 * An AppLovin ad parsed into an AdBean: rendered into a container by AppLovinNativeAdHolder, or
 * shown full screen by InterstitialAdHolder in InterstitialActivity.
 */
public class ProviderSelectingAdSource extends AdSource {

    public ProviderSelectingAdSource(AdUnitKey config) {
        super(config);
    }

    @Override
    public boolean showBanner(ViewGroup container) {
        // The holder is built on the container's context on every call.
        return showInContainer(new AppLovinNativeAdHolder(this, container.getContext()), container);
    }

    @Override
    public boolean showAd(Context context) {
        // showInActivity always returns true, so this source never refuses a full-screen show.
        return showInActivity(new InterstitialAdHolder(this, context), context);
    }
}
