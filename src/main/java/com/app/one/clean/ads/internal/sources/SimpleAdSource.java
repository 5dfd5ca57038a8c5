package com.app.one.clean.ads.internal.sources;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.one.clean.ads.internal.act.InterstitialActivity;
import com.app.one.clean.ads.internal.core.AdHolder;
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
        AdHolder holder = data instanceof m
                ? new KukluNativeHolder(this, container.getContext())
                : new MoPubNativeHolder(this, container.getContext());
        View view = holder.createView(container);
        holder.bindAd(data);
        container.removeAllViews();
        container.addView(view);
        return true;
    }

    @Override
    public boolean showAd(Context context) {
        if (!(data instanceof m)) {
            return false;
        }
        // createView hands the holder to InterstitialActivity, which shows its view.
        AdHolder holder = new KukluInterstitialHolder(this, context);
        holder.createView(null);
        holder.bindAd(data);
        InterstitialActivity.launch(context);
        return true;
    }
}
