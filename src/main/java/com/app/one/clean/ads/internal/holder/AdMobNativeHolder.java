/*
 * Shows an AdMob NativeExpressAdView inside the shared ad_layout frame. createView inflates the
 * frame and keeps its ad_container, and bindAd moves the loaded ad view into that container and
 * records the showing with AdManager. createView must run first, because bindAd uses the
 * adContainer it sets.
 */
package com.app.one.clean.ads.internal.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.app.one.clean.R;
import com.app.one.clean.ads.internal.core.AdHolder;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobNativeHolder extends AdHolder {

    View adView;

    FrameLayout adContainer;

    public AdMobNativeHolder(AdSource adSource, Context context) {
        super(adSource, context);
    }

    @Override
    public View createView(ViewGroup container) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, container, false);
        adContainer = adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View bindAd(Object object) {
        // A View can have only one parent, so if the ad is still attached elsewhere, its old
        // parent (cast to FrameLayout) is emptied first; that removes every child of that parent,
        // not just the ad.
        NativeExpressAdView view = (NativeExpressAdView) object;
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((FrameLayout) parent).removeAllViews();
        }
        adContainer.removeAllViews();
        adContainer.addView(view);
        AdManager.recordShown(source);
        return adView;
    }

}
