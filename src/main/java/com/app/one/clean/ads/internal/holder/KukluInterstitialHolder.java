/*
 * Shows a Kuklu native ad as an interstitial. createView inflates activity_interstitial, hands
 * this holder and its context to InterstitialActivity, wraps the view in a PopupWindow from
 * AdUtils and wires the close button to dismiss it. bindAd renders the ad into ad_container using
 * the binder from getStyle. createView must precede bindAd and getView, which use the fields it
 * sets.
 */
package com.app.one.clean.ads.internal.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.app.one.clean.R;
import com.app.one.clean.ads.internal.act.InterstitialActivity;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.ViewAdHolder;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.logging.AdUtils;
import com.app.one.clean.ads.internal.mopub.KukluStyleRenderer;
import com.app.one.clean.ads.internal.mopub.ViewBinder;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.m;

/**
 * Interstitial variant: the ad view lives in a PopupWindow with a close button.
 * AdManager.recordShown runs in getView, not in bindAd.
 */
public class KukluInterstitialHolder extends ViewAdHolder {

    private View adView;

    private FrameLayout adContainer;
    private ViewBinder renderStyle;

    private PopupWindow popupWindow;

    public KukluInterstitialHolder(AdSource source, Context context) {
        super(source, context);
    }

    @Override
    public View getView() {
        // Each call records a showing, so calling getView more than once for one display counts it
        // more than once; before createView it returns null.
        AdManager.recordShown(source);
        return adView;
    }

    @Override
    public View createView(ViewGroup container) {
        adView = LayoutInflater.from(context).inflate(
                R.layout.activity_interstitial, container, false);
        InterstitialActivity.setHolder(this);
        InterstitialActivity.setContext(context);

        adContainer = adView.findViewById(R.id.ad_container);
        popupWindow = AdUtils.createPopupWindow(adView, context);

        // The close button only dismisses the popup; it does not call AdManager.recordClicked.
        adView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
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

        // Only a KukluStyleRenderer receives the interstitial binder, and any other renderer is
        // left as it is; the binder is set before the view is obtained from ad.a(context,
        // adContainer).
        k renderer = ad.a();
        if (renderer instanceof KukluStyleRenderer) {
            ((KukluStyleRenderer)renderer).setViewBinder(getStyle());
        }

        final View curView = ad.a(context, adContainer);
        ad.b(curView);
        ad.a(curView);

        // Clearing first keeps only the newest ad view in the container when bindAd is called
        // again on the same holder.
        adContainer.removeAllViews();
        adContainer.addView(curView);

        return adView;
    }

    public ViewBinder getStyle() {
        // The binder is built on the first call and cached, so every later ad bound by this holder
        // uses the same kuklu_interstitial_ads layout and view ids.
        if (renderStyle != null) {
            return renderStyle;
        } else {

                renderStyle = new ViewBinder.AdStyleBuilder(R.layout.kuklu_interstitial_ads)
                        .setTitleId(R.id.tv_ad_title)
                        .setTextId(R.id.tv_ad_desc)
                        .setMainImageId(R.id.iv_big_image)
                        .setIconId(R.id.iv_little_image)
                        .setCtaId(R.id.btn_ad_download)
                        .build();

            return renderStyle;
        }
    }
}
