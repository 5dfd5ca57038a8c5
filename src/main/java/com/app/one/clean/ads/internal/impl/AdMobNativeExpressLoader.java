/*
 * Requests an AdMob native express ad sized to the screen and delivers it in a DirectAdSource
 * through the AdRequestListener. The size comes from the default display of the application-wide
 * context, not from the context passed in. After that the flow matches the banner loader:
 * callbacks are attached, then the ad is loaded. Opening the ad is not recorded with AdManager
 * here.
 */
package com.app.one.clean.ads.internal.impl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.logging.AdUtils;
import com.app.one.clean.ads.internal.sources.DirectAdSource;
import com.app.one.clean.main.GoGoCleanerApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobNativeExpressLoader extends AdRequest2 {

	public AdMobNativeExpressLoader(AdUnitKey config) {
		super(config);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void performRequest(final Context context, final AdRequestListener listener) {
		final NativeExpressAdView adView = new NativeExpressAdView(context);
		String adUnitId = config.getUnitId();
		
		// Screen width is read through GoGoCleanerApplication.appContext rather than the context
		// argument.
		WindowManager wm = (WindowManager) GoGoCleanerApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		display.getMetrics(metric);
		int width = metric.widthPixels;
		
		// Width is converted to dp, reduced by a 20 dp margin and clamped to 280..1200; a screen
		// that converts to 360 dp gives 340.
		width = AdUtils.pxToDp(GoGoCleanerApplication.appContext, width);
		width = width - 20;
		if (width < 280) {
			width = 280;
		} else if (width > 1200){
			width = 1200;
		}
		
		// Height follows a 159:320 ratio less 20, clamped to 250..1200; for width 340 it is
		// 340*159/320 = 168 (integer division), minus 20 is 148, which is raised to 250.
		int height = width * 159 / 320 - 20;
		if (height < 250) {
			height = 250;
		} else if (height > 1200) {
			height = 1200;
		}
		
		AdSize adSize = new AdSize(width, height);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(adSize);
		
		// The loaded view goes into the source before the listener is told. Closing calls
		// recordDismissed, and leaving the application calls recordClicked.
		final DirectAdSource source = new DirectAdSource(config);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdManager.recordDismissed(source);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				listener.onAdFailed(AdMobNativeExpressLoader.this, source, errorCode + "");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				AdManager.recordClicked(source);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				source.setData(adView);
				listener.onAdLoaded(AdMobNativeExpressLoader.this, source);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				
			}
			
		});
		adView.loadAd(adRequest);
	}

}
