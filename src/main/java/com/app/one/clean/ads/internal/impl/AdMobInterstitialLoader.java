/*
 * Loads one AdMob interstitial per performRequest call and reports it through the given
 * AdRequestListener inside a GoogleInterstitialAdSource. Unlike the banner loader, opening the ad
 * is recorded with AdManager.recordShown, alongside the dismissed and clicked records. The ad
 * object is stored in the source only on success, and a failure passes the integer error code as a
 * string.
 */
package com.app.one.clean.ads.internal.impl;

import android.content.Context;

import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.sources.GoogleInterstitialAdSource;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialLoader extends AdRequest2 {

	public AdMobInterstitialLoader(AdUnitKey config) {
		super(config);
	}

	@Override
	public void performRequest(final Context context, final AdRequestListener listener) {
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(config.getUnitId());
		
		final GoogleInterstitialAdSource source = new GoogleInterstitialAdSource(config);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdManager.recordDismissed(source);
			}
			
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				AdManager.recordClicked(source);
			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Stored before the listener call so the caller finds the loaded ad in the source.
				source.setData(interstitialAd);
				listener.onAdLoaded(AdMobInterstitialLoader.this, source);
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// The integer code becomes text, so code 3 is reported as "3".
				listener.onAdFailed(AdMobInterstitialLoader.this, source, errorCode + "");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				// Opening is reported to AdManager as shown, and leaving the application as a
				// click.
				AdManager.recordShown(source);
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());

	}

}
