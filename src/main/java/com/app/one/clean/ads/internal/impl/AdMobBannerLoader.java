/*
 * Loads one AdMob banner per performRequest call and passes it, wrapped in a GoogleBannerAdSource,
 * to the caller's AdRequestListener. The size is fixed at construction: medium rectangle unless
 * one is given. performRequest builds the view, attaches the callbacks and then starts the load. A
 * success stores the view in the source before onAdLoaded, a failure reports the integer error
 * code as text through onAdFailed, and later closes and leaves go to AdManager statics.
 */
package com.app.one.clean.ads.internal.impl;

import android.content.Context;

import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.sources.GoogleBannerAdSource;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerLoader extends AdRequest2 {
	/**
	 * Size applied to every view this loader builds; only a constructor sets it.
	 */
	private AdSize adSize = null;
	
	public AdMobBannerLoader(AdUnitKey config) {
		super(config);
		adSize = AdSize.MEDIUM_RECTANGLE;
	}
	
	public AdMobBannerLoader(AdUnitKey config, AdSize size) {
		super(config);
		this.adSize = size;
	}

	@Override
	public void performRequest (final Context context, final AdRequestListener listener) {
		final AdView adView = new AdView(context);
		adView.setAdUnitId(config.getUnitId());
		adView.setAdSize(adSize);
		
		final GoogleBannerAdSource source = new GoogleBannerAdSource(config);
		// Leaving the application calls AdManager.recordClicked, and closing calls
		// AdManager.recordDismissed, both for this source.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdManager.recordDismissed(source);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				listener.onAdFailed(AdMobBannerLoader.this, source, errorCode + "");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				AdManager.recordClicked(source);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The view is stored before the listener is told, so the listener can read it from
				// the source at once.
				source.setData(adView);
				listener.onAdLoaded(AdMobBannerLoader.this, source);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				
			}
		});
		
		// The load starts only after the listener is attached, so no callback fires before it is
		// in place.
		adView.loadAd(new AdRequest.Builder().build());
	}

}
