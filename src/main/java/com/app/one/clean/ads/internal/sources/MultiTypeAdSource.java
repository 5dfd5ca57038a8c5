/*
 * Source offering both forms for one Facebook native ad in data: a container holder for banners,
 * and a holder handed to InterstitialActivity for full screen.
 */
package com.app.one.clean.ads.internal.sources;

import android.content.Context;
import android.view.ViewGroup;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.holder.FacebookInterstitialHolder;
import com.app.one.clean.ads.internal.holder.FacebookNativeAdHolder;

/**
 * A Facebook NativeAd: rendered into a container by FacebookNativeAdHolder, or shown full screen by
 * FacebookInterstitialHolder in InterstitialActivity.
 */
public class MultiTypeAdSource extends AdSource {

    public MultiTypeAdSource(AdUnitKey config) {
        super(config);
    }

    @Override
    public boolean showBanner(ViewGroup container) {
        // The holder is built on the container's context on every call.
        return showInContainer(new FacebookNativeAdHolder(this, container.getContext()), container);
    }

    @Override
    public boolean showAd(Context context) {
        // showInActivity always returns true, so this source never refuses a full-screen show.
        return showInActivity(new FacebookInterstitialHolder(this, context), context);
    }
}
