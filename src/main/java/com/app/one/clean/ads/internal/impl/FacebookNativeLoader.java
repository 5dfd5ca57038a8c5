/*
 * Loads a Facebook Audience Network native ad into a MultiTypeAdSource. It follows the same steps
 * as the Facebook interstitial loader: refresh-timer gate, app-id check against appKey, request
 * logging and analytics event, then callbacks and load. Only load, error and click are handled,
 * with no display or dismiss records. getDelayMillis replaces the inherited delay with 15 seconds.
 */
package com.app.one.clean.ads.internal.impl;

import android.content.Context;
import android.text.format.DateUtils;

import com.app.one.clean.ads.external.analytics.AdAnalytics;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.mopub.AdRefreshTimer;
import com.app.one.clean.ads.internal.sources.MultiTypeAdSource;
import com.app.one.clean.common.util.AdLogger;
import com.app.one.clean.common.util.StringUtils;
import com.app.one.clean.main.GoGoCleanerApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FacebookNativeLoader extends AdRequest2 {
    public FacebookNativeLoader(AdUnitKey config) {
        super(config);
    }

    @Override
    public void performRequest(final Context context, final AdRequestListener listener) {
        String myAppId;
        // With no refresh due, only onRequestSkipped is called, and no load or failure callback
        // follows.
        if (!AdRefreshTimer.isRefreshDue(context)) {
            listener.onRequestSkipped(this);
            return;
        }
        String adUnitId = config.getUnitId();
        if (AdConfig.getLoadMode(context) == 1 && StringUtils.isEmpty(adUnitId)) {
            adUnitId = "";
        }

        // As in the other Facebook loaders, the app id is the text before the first "_", or "_"
        // when the id is empty or splits to nothing.
        if (!StringUtils.isEmpty(adUnitId)) {
            String[] split = adUnitId.split("_");
            myAppId = split.length > 0 ? split[0] : "_";
        } else {
            myAppId = "_";
        }

        final MultiTypeAdSource source = new MultiTypeAdSource(config);

        // The source is built before the check so the failure callback has one to pass.
        if (!GoGoCleanerApplication.appKey.equals(myAppId)) {
            listener.onAdFailed(this, source, "FbAppId 不一致");
            return;
        }
        final NativeAd nativeAd;
        String event;
        if (isPnMatched()) {
            nativeAd = new NativeAd(GoGoCleanerApplication.appCtx, adUnitId);
            event = "1_" + GoGoCleanerApplication.appCtx.getPn() + "_" + myAppId;
            AdLogger.log(FacebookInterstitialLoader.class, AdConfig.getLoadMode(GoGoCleanerApplication.appContext),
                    GoGoCleanerApplication.appContext.getPackageName(), myAppId, adUnitId);
        } else {
            nativeAd = new NativeAd(GoGoCleanerApplication.appCtx, adUnitId);
            event = "0_" + GoGoCleanerApplication.appCtx.getPn() + "_" + myAppId;
            AdLogger.log(FacebookInterstitialLoader.class, AdConfig.getLoadMode(GoGoCleanerApplication.appContext),
                    GoGoCleanerApplication.appContext.getPackageName(), myAppId, adUnitId);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("pkgAndId", event);
        MobclickAgent.onEvent(context, "package_fbappid_req_count", map);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(final Ad ad, final AdError adError) {
                listener.onAdFailed(FacebookNativeLoader.this, source, adError.getErrorCode() + "");
                // 1002: requests sent too frequently
                if (adError.getErrorCode() == 1002) {
                    AdRefreshTimer.markRefreshed(context);
                }
                AdAnalytics.reportErrorEvent("fb_total_error_count", adError.getErrorCode() + "");
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                // The Ad passed to the callback is stored, whereas the interstitial loader stores
                // its own typed field.
                source.setData(ad);
                listener.onAdLoaded(FacebookNativeLoader.this, source);
                // Counted after the listener has received the source.
                AdAnalytics.reportEvent("fb_total_loaded_count");
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.recordClicked(source);
                AdAnalytics.reportEvent("fb_total_click_count");
            }


            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    @Override
    public long getDelayMillis() {
        // Returns 15 × SECOND_IN_MILLIS (1000) = 15000 ms in place of the inherited value.
        return 15 * DateUtils.SECOND_IN_MILLIS;
    }
}
