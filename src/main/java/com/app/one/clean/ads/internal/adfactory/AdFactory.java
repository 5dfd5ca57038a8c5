/*
 * Creates the network loader for a key's kind number, using the same numbering as AdAnalytics'
 * kind names and AdConfigBeans' chains. Each loader is built around the key it is given. Kinds
 * without a case return null, so callers must check the result before using it.
 */
package com.app.one.clean.ads.internal.adfactory;

import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.impl.AdMobBannerLoader;
import com.app.one.clean.ads.internal.impl.AdMobInterstitialLoader;
import com.app.one.clean.ads.internal.impl.AdMobNativeExpressLoader;
import com.app.one.clean.ads.internal.impl.AppLovinLoader;
import com.app.one.clean.ads.internal.impl.FacebookBannerLoader;
import com.app.one.clean.ads.internal.impl.FacebookInterstitialLoader;
import com.app.one.clean.ads.internal.impl.FacebookNativeLoader;
import com.app.one.clean.ads.internal.impl.MoPubInterstitialLoader;
import com.app.one.clean.ads.internal.impl.MoPubNativeLoader;

/**
 * Creates the loader for a key's kind; null for a kind without one.
 */
public class AdFactory {

    public static AdRequest2 createAd(AdUnitKey key) {
        // Every kind in AdConfigBeans' FULL_SCREEN_KINDS and BANNER_KINDS has a case here, so the
        // default chains always yield loaders.
        switch (key.getKind()) {
            case 1:
                return new FacebookNativeLoader(key);
            case 2:
                return new FacebookInterstitialLoader(key);
            case 3:
                return new FacebookBannerLoader(key);
            case 4:
                return new MoPubNativeLoader(key);
            case 5:
                return new AppLovinLoader(key);
            case 6:
                return new AdMobNativeExpressLoader(key);
            case 8:
                return new AdMobInterstitialLoader(key);
            case 9:
                return new AdMobBannerLoader(key);
            case 12:
                return new MoPubInterstitialLoader(key);
            default:
                // Numbers such as 7, 10 or 11 end here; nothing is logged.
                return null;
        }
    }
}
