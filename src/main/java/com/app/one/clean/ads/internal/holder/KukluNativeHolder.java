/*
 * Renders a Kuklu native ad into the shared ad_layout frame. createView inflates the frame and
 * keeps its ad_container. bindAd sets a click listener, gives a KukluStyleRenderer the binder from
 * getStyle, places the produced view in the container and records the showing with AdManager.
 * createView must run first, because bindAd adds into adContainer.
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
import com.app.one.clean.ads.internal.mopub.KukluStyleRenderer;
import com.app.one.clean.ads.internal.mopub.ViewBinder;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.m;

public class KukluNativeHolder extends AdHolder {

    private View adView;

    private FrameLayout adContainer;
    private ViewBinder renderStyle;

    public KukluNativeHolder(AdSource source, Context context) {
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
        m ad = (m) object;

        // Of the two callbacks, only b calls AdManager.recordClicked for this source; a does
        // nothing.
        ad.a(new m.a() {
            @Override
            public void b(View view) {
                AdManager.recordClicked(source);
            }

            @Override
            public void a(View view) {}
        });

        // Renderers that are not a KukluStyleRenderer keep their own binder; the binder is applied
        // before ad.a(context, adContainer) produces the view.
        k renderer = ad.a();
        if (renderer instanceof KukluStyleRenderer) {
            ((KukluStyleRenderer)renderer).setViewBinder(getStyle());
        }

        final View curView = ad.a(context, adContainer);
        ad.b(curView);
        ad.a(curView);

        // Removing old children first means rebinding the same holder replaces the previous ad
        // view instead of stacking it.
        adContainer.removeAllViews();
        adContainer.addView(curView);

        // The showing is recorded on every bindAd call, after the view is in place.
        AdManager.recordShown(source);

        return adView;
    }

    public ViewBinder getStyle() {
        // The binder is built once and cached. On the first call the layout is picked from the
        // source type: the no-image layout for types that AnimPositions.isAnimPosition accepts,
        // and kuklu_native_ads otherwise. Later calls return that binder even if the type changes,
        // and both binders use the same view ids.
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
