package com.app.one.clean.ads.internal.sources;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.one.clean.ads.internal.act.InterstitialActivity;
import com.app.one.clean.ads.internal.core.AdHolder;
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
        AdHolder holder = new AppLovinNativeAdHolder(this, container.getContext());
        View view = holder.createView(container);
        holder.bindAd(data);
        container.removeAllViews();
        container.addView(view);
        return true;
    }

    @Override
    public boolean showAd(Context context) {
        // createView hands the holder to InterstitialActivity, which shows its view.
        AdHolder holder = new InterstitialAdHolder(this, context);
        holder.createView(null);
        holder.bindAd(data);
        InterstitialActivity.launch(context);
        return true;
    }
}
