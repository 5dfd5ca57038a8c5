/*
 * Banner-only source whose data is a Facebook AdView placed directly into the container; showAd
 * keeps the base refusal.
 */
package com.app.one.clean.ads.internal.sources;

import android.view.ViewGroup;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.facebook.ads.AdView;

/**
 * A Facebook banner AdView: the loaded view itself goes into the container. It stays in the pool once
 * shown, so it may still sit in an earlier container. It has no full-screen form.
 */
public class FacebookBannerAdSource extends AdSource {

    public FacebookBannerAdSource(AdUnitKey config) {
        super(config);
    }

    @Override
    public boolean showBanner(ViewGroup container) {
        // The result is not needed, since showInContainer with a view always returns true.
        showInContainer((AdView) data, container);
        // Stamps shownAt through AdManager, so TIME_COMPARATOR moves this source behind the
        // unshown ones.
        AdManager.recordShown(this);
        return true;
    }
}
