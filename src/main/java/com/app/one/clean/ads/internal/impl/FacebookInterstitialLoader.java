/*
 * Loads a Facebook Audience Network interstitial and reports it in a FacebookInterstitialAdSource,
 * gated by AdRefreshTimer. performRequest checks the timer first, then applies the same app-id
 * check, logging and request event as the banner loader before loading. Besides the AdManager
 * records, the callbacks send load, error, click and display counts to AdAnalytics. An error code
 * 1002 calls AdRefreshTimer.markRefreshed, the class whose isRefreshDue check opens this method.
 */
package com.app.one.clean.ads.internal.impl;

import android.content.Context;

import com.app.one.clean.ads.external.analytics.AdAnalytics;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.mopub.AdRefreshTimer;
import com.app.one.clean.ads.internal.sources.FacebookInterstitialAdSource;
import com.app.one.clean.common.util.AdLogger;
import com.app.one.clean.common.util.StringUtils;
import com.app.one.clean.main.GoGoCleanerApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FacebookInterstitialLoader extends AdRequest2 {
    public FacebookInterstitialLoader(AdUnitKey config) {
        super(config);
    }

    @Override
    public void performRequest(final Context context, final AdRequestListener listener) {
        String myAppId;
        // While no refresh is due, only onRequestSkipped is called. Neither onAdLoaded nor
        // onAdFailed follows, and nothing is requested.
        if (!AdRefreshTimer.isRefreshDue(context)) {
            listener.onRequestSkipped(this);
            return;
        }
        // From here the app-id derivation matches FacebookBannerLoader: the text before the first
        // "_" must equal appKey, with "_" used when nothing is found.
        String adUnitId = config.getUnitId();
        if (AdConfig.getLoadMode(context) == 1 && StringUtils.isEmpty(adUnitId)) {
            adUnitId = "";
        }

        if (!StringUtils.isEmpty(adUnitId)) {
            String[] split = adUnitId.split("_");
            myAppId = split.length > 0 ? split[0] : "_";
        } else {
            myAppId = "_";
        }

        final FacebookInterstitialAdSource source = new FacebookInterstitialAdSource(config);

        // A mismatch fails without touching the refresh timer or sending analytics.
        if (!GoGoCleanerApplication.appKey.equals(myAppId)) {
            listener.onAdFailed(this, source, "FbAppId 不一致");
            return;
        }
        String event;

        final InterstitialAd interstitialAd;
        if (isPnMatched()) {
            interstitialAd = new InterstitialAd(GoGoCleanerApplication.appCtx, adUnitId);
            event = "1_" + GoGoCleanerApplication.appCtx.getPn() + "_" + myAppId;
            AdLogger.log(FacebookInterstitialLoader.class, AdConfig.getLoadMode(GoGoCleanerApplication.appContext),
                    GoGoCleanerApplication.appContext.getPackageName(), myAppId, adUnitId);
        } else {
            interstitialAd = new InterstitialAd(GoGoCleanerApplication.appCtx, adUnitId);
            event = "0_" + GoGoCleanerApplication.appCtx.getPn() + "_" + myAppId;
            AdLogger.log(FacebookInterstitialLoader.class, AdConfig.getLoadMode(GoGoCleanerApplication.appContext),
                    GoGoCleanerApplication.appContext.getPackageName(), myAppId, adUnitId);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("pkgAndId", event);
        MobclickAgent.onEvent(context, "package_fbappid_req_count", map);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The typed InterstitialAd captured above is stored, not the callback's Ad
                // parameter.
                source.setData(interstitialAd);
                listener.onAdLoaded(FacebookInterstitialLoader.this, source);
                // Counted after the listener call returns.
                AdAnalytics.reportEvent("fb_total_loaded_count");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The listener is notified first; the 1002 check and the error count follow it.
                listener.onAdFailed(FacebookInterstitialLoader.this, source, adError.getErrorCode() + "");
                // 1002: requests sent too frequently
                if (adError.getErrorCode() == 1002) {
                    AdRefreshTimer.markRefreshed(context);
                }
                AdAnalytics.reportErrorEvent("fb_total_error_count", adError.getErrorCode() + "");
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.recordClicked(source);
                AdAnalytics.reportEvent("fb_total_click_count");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Display is reported to AdManager as shown. reportDuplicate gets whether the
                // source was shown before.
                AdAnalytics.reportDuplicate("fb_total_display_count", !source.isUnshown());
                AdManager.recordShown(source);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal calls AdManager.recordDismissed for this source.
                AdManager.recordDismissed(source);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

    }
}
