/*
 * Renders a MoPub NativeAd into the shared ad_layout frame. createView inflates the frame and
 * keeps its ad_container. bindAd attaches a click listener, gives a MoPubNativeRenderer the binder
 * from getStyle, creates, prepares and renders the ad view, swaps it into the container and
 * records the showing with AdManager. createView must run first, because bindAd uses the
 * adContainer it sets.
 */
package com.app.one.clean.ads.internal.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.config.AnimPositions;
import com.app.one.clean.ads.internal.core.AdHolder;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.mopub.MoPubNativeRenderer;
import com.app.one.clean.ads.internal.mopub.ViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;

public class MoPubNativeHolder extends AdHolder {

    private View adView;
    private FrameLayout adContainer;

    private ViewBinder renderStyle;

    public MoPubNativeHolder(AdSource source, Context context) {
        super(source, context);
    }


    @Override
    public View createView(ViewGroup container) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, container, false);
        adContainer = adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View bindAd(Object object) {
        NativeAd ad = (NativeAd) object;

        // Impressions are ignored; a click on the ad calls AdManager.recordClicked for this source.
        ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {}

            @Override
            public void onClick(View view) {
                AdManager.recordClicked(source);
            }
        });

        // Only a MoPubNativeRenderer gets the binder, and it is set before createAdView runs;
        // other renderers keep their own.
        MoPubAdRenderer renderer = ad.getMoPubAdRenderer();
        if (renderer instanceof MoPubNativeRenderer) {
            ((MoPubNativeRenderer)renderer).setViewBinder(getStyle());
        }

        // The steps run in the order MoPub expects: createAdView builds the view, prepare
        // registers it for impression and click tracking, and renderAdView fills it with the ad's
        // content.
        final View mopubView = ad.createAdView(context, adContainer);
        ad.prepare(mopubView);
        ad.renderAdView(mopubView);
        // Old children are cleared, so a repeated bindAd leaves only the newest ad view.
        adContainer.removeAllViews();
        adContainer.addView(mopubView);
        AdManager.recordShown(source);
        return adView;
    }

    public ViewBinder getStyle() {
        // The binder is built once from the source type on the first call and then cached. It uses
        // the same kuklu_native_ads layouts and view ids as the Kuklu holder, and chooses the
        // no-image layout when AnimPositions.isAnimPosition accepts the type.
        if (renderStyle != null) {
            return renderStyle;
        } else {
            if (AnimPositions.isAnimPosition(source.getType())) {
                renderStyle = new ViewBinder.AdStyleBuilder(R.layout.kuklu_native_ads_no_image)
                        .setTitleId(R.id.tv_ad_title)
                        .setTextId(R.id.tv_ad_desc)
                        .setMainImageId(R.id.iv_big_image)
                        .setIconId(R.id.iv_little_image)
                        .setCtaId(R.id.btn_ad_download)
                        .build();
            } else {
                renderStyle = new ViewBinder.AdStyleBuilder(R.layout.kuklu_native_ads)
                        .setTitleId(R.id.tv_ad_title)
                        .setTextId(R.id.tv_ad_desc)
                        .setMainImageId(R.id.iv_big_image)
                        .setIconId(R.id.iv_little_image)
                        .setCtaId(R.id.btn_ad_download)
                        .build();
            }

            return renderStyle;
        }
    }
}
