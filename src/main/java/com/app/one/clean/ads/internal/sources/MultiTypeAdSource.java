package com.app.one.clean.ads.internal.sources;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.one.clean.ads.internal.act.InterstitialActivity;
import com.app.one.clean.ads.internal.core.AdHolder;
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
        AdHolder holder = new FacebookNativeAdHolder(this, container.getContext());
        View view = holder.createView(container);
        holder.bindAd(data);
        container.removeAllViews();
        container.addView(view);
        return true;
    }

    @Override
    public boolean showAd(Context context) {
        // createView hands the holder to InterstitialActivity, which shows its view.
        AdHolder holder = new FacebookInterstitialHolder(this, context);
        holder.createView(null);
        holder.bindAd(data);
        InterstitialActivity.launch(context);
        return true;
    }
}
