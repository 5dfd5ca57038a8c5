/*
 * Banner-only source: showBanner wraps itself in an AdMobNativeHolder built on the container's
 * context, and showAd keeps the base refusal.
 */
package com.app.one.clean.ads.internal.sources;

import android.view.ViewGroup;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.holder.AdMobNativeHolder;

/**
 * An AdMob NativeExpressAdView, rendered into a container by AdMobNativeHolder. It has no
 * full-screen form.
 */
public class DirectAdSource extends AdSource {

    public DirectAdSource(AdUnitKey config) {
        super(config);
    }

    @Override
    public boolean showBanner(ViewGroup container) {
        // A new holder is made on every call, so the view is rebuilt on each show.
        return showInContainer(new AdMobNativeHolder(this, container.getContext()), container);
    }
}
