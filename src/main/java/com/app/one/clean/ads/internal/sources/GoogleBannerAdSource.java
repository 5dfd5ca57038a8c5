package com.app.one.clean.ads.internal.sources;

import android.content.Context;
import android.view.ViewGroup;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.google.android.gms.ads.AdView;

/**
 * An AdMob banner AdView: the loaded view itself goes into the container. It has no full-screen form.
 */
public class GoogleBannerAdSource extends AdSource {

    public GoogleBannerAdSource(AdUnitKey config) {
        super(config);
    }

    @Override
    public boolean showBanner(ViewGroup container) {
        AdView adView = (AdView) data;
        // A banner stays in the pool after it is shown, so it may still sit in an earlier container.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        AdManager.click(this);
        return true;
    }

    @Override
    public boolean showAd(Context context) {
        return false;
    }
}
