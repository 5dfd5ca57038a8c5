/*
 * Source whose form depends on the runtime type of data. An instance of m gets the Kukklu holders
 * for both forms; any other object gets MoPubNativeHolder for banners and no full-screen form. The
 * decision is made at show time, not when the ad is loaded.
 */
package com.app.one.clean.ads.internal.sources;

import android.content.Context;
import android.view.ViewGroup;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.holder.KukluInterstitialHolder;
import com.app.one.clean.ads.internal.holder.KukluNativeHolder;
import com.app.one.clean.ads.internal.holder.MoPubNativeHolder;
import com.kuklu.nativeads.m;

/**
 * A MoPub native ad, or a Kuklu one: rendered into a container by MoPubNativeHolder (KukluNativeHolder
 * for a Kuklu ad). Only a Kuklu ad has a full-screen holder.
 */
public class SimpleAdSource extends AdSource {

    public SimpleAdSource(AdUnitKey config) {
        super(config);
    }

    @Override
    public boolean showBanner(ViewGroup container) {
        Context context = container.getContext();
        // The type check picks the holder: data of type m gives KukluNativeHolder, and anything
        // else, including null, gives MoPubNativeHolder.
        return showInContainer(data instanceof m
                ? new KukluNativeHolder(this, context) : new MoPubNativeHolder(this, context), container);
    }

    @Override
    public boolean showAd(Context context) {
        // Short-circuit: for data that is not an m, showInActivity is never reached, so no holder
        // is built and false is returned.
        return data instanceof m && showInActivity(new KukluInterstitialHolder(this, context), context);
    }
}
