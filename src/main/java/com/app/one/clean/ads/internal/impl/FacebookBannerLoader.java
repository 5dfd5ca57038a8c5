/*
 * Loads a Facebook Audience Network 320x50 banner for the configured unit id and reports it in a
 * FacebookBannerAdSource. performRequest first derives an app id from the unit id and fails at
 * once unless it equals the application's appKey. Only then does it build the view, log the
 * request, send a package_fbappid_req_count analytics event, attach callbacks and load. Clicks go
 * to AdManager.recordClicked; impressions, displays and dismissals are not recorded here.
 */
package com.app.one.clean.ads.internal.impl;

import android.content.Context;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.sources.FacebookBannerAdSource;
import com.app.one.clean.common.util.AdLogger;
import com.app.one.clean.common.util.StringUtils;
import com.app.one.clean.main.GoGoCleanerApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FacebookBannerLoader extends AdRequest2 {
    public FacebookBannerLoader(AdUnitKey config) {
        super(config);
    }

    @Override
    public void performRequest(final Context context, final AdRequestListener listener) {
        String myAppId;
        String adUnitId = config.getUnitId();
        if (AdConfig.getLoadMode(context) == 1 && StringUtils.isEmpty(adUnitId)) {
            adUnitId = "";
        }

        // the part of the unit id before "_" is the Facebook app id
        if (!StringUtils.isEmpty(adUnitId)) {
            String[] split = adUnitId.split("_");
            // For example "123_456" gives "123"; an id made only of underscores splits to an empty
            // array and falls back to "_".
            myAppId = split.length > 0 ? split[0] : "_";
        } else {
            myAppId = "_";
        }

        final FacebookBannerAdSource source = new FacebookBannerAdSource(config);

        // A mismatch fails before any SDK object is created or any event is sent.
        if (!GoGoCleanerApplication.appKey.equals(myAppId)) {
            listener.onAdFailed(this, source, "FbAppId 不一致");
            return;
        }

        String event;

        AdView adView;
        // Both branches build the same view and log the same fields; they differ only in the 1_ or
        // 0_ prefix of the event value, which records whether isPnMatched held.
        if (isPnMatched()) {
            adView = new AdView(GoGoCleanerApplication.appCtx, adUnitId, AdSize.BANNER_320_50);
            event = "1_" + GoGoCleanerApplication.appCtx.getPn() + "_" + myAppId;
            AdLogger.log(FacebookBannerLoader.class, AdConfig.getLoadMode(GoGoCleanerApplication.appContext),
                    GoGoCleanerApplication.appContext.getPackageName(), myAppId, adUnitId);
        } else {
            adView = new AdView(GoGoCleanerApplication.appCtx, adUnitId, AdSize.BANNER_320_50);
            event = "0_" + GoGoCleanerApplication.appCtx.getPn() + "_" + myAppId;
            AdLogger.log(FacebookBannerLoader.class, AdConfig.getLoadMode(GoGoCleanerApplication.appContext),
                    GoGoCleanerApplication.appContext.getPackageName(), myAppId, adUnitId);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("pkgAndId", event);
        // Sent once per attempted request, before the load result is known.
        MobclickAgent.onEvent(context,"package_fbappid_req_count",map);
        // The listener is attached before loadAd so no callback is missed. A click calls
        // AdManager.recordClicked for this source.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Only the numeric error code is passed on, as text.
                listener.onAdFailed(FacebookBannerLoader.this, source, adError.getErrorCode() + "");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                source.setData(ad);
                listener.onAdLoaded(FacebookBannerLoader.this, source);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.recordClicked(source);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();

    }

}
