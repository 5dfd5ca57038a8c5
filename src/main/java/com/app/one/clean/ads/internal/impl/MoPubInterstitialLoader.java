/*
 * Loads a MoPub interstitial for the configured unit and reports it through the AdRequestListener
 * in a MopubInterstitialAdSource. The listener is attached before load() is called. A success
 * stores the MoPubInterstitial from the callback, and a failure passes the error enum's name.
 * Shown, dismissed and clicked events go to the matching AdManager records.
 */
package com.app.one.clean.ads.internal.impl;

import android.content.Context;

import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.sources.MopubInterstitialAdSource;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/** 
 * 广告联盟MOPUB插屏广告加载类
 */
public class MoPubInterstitialLoader extends AdRequest2 {

	public MoPubInterstitialLoader(AdUnitKey config) {
		super(config);
	}

	@Override
	public void performRequest(final Context context, final AdRequestListener listener) {
		final MopubInterstitialAdSource source = new MopubInterstitialAdSource(config);
		final MoPubInterstitial interstitialAd = new MoPubInterstitial(context, config.getUnitId());
		interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
			
			@Override
			public void onInterstitialShown(MoPubInterstitial interstitial) {
				AdManager.recordShown(source);
			}
			
			@Override
			public void onInterstitialLoaded(MoPubInterstitial interstitial) {
				// The callback's interstitial is stored before the listener call so it is
				// available from the source.
				source.setData(interstitial);
				listener.onAdLoaded(MoPubInterstitialLoader.this, source);
			}
			
			@Override
			public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
				// The enum constant's name, such as NETWORK_TIMEOUT, is passed as the failure
				// reason.
				listener.onAdFailed(MoPubInterstitialLoader.this, source, errorCode.name());
			}
			
			@Override
			public void onInterstitialDismissed(MoPubInterstitial interstitial) {
				AdManager.recordDismissed(source);
			}
			
			@Override
			public void onInterstitialClicked(MoPubInterstitial interstitial) {
				AdManager.recordClicked(source);
			}
		});
		interstitialAd.load();
	}

}
