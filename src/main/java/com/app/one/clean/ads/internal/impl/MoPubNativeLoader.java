/*
 * Requests one MoPub native ad and returns it in a SimpleAdSource through the AdRequestListener.
 * The network listener goes into the MoPubNative constructor, a MoPubNativeRenderer is registered,
 * and only then is makeRequest called. Only load and failure are reported; clicks and impressions
 * are not recorded here.
 */
package com.app.one.clean.ads.internal.impl;

import android.content.Context;

import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.mopub.MoPubNativeRenderer;
import com.app.one.clean.ads.internal.sources.SimpleAdSource;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/** 
 * 广告联盟MOPUB原生广告加载类
 */
public class MoPubNativeLoader extends AdRequest2 {

	public MoPubNativeLoader(AdUnitKey config) {
		super(config);
	}

	@Override
	public void performRequest(final Context context, final AdRequestListener listener) {
		final SimpleAdSource source = new SimpleAdSource(config);
		MoPubNative mpn = new MoPubNative(context, config.getUnitId(), new MoPubNative.MoPubNativeNetworkListener() {
			
			@Override
			public void onNativeLoad(NativeAd nativeAd) {
				source.setData(nativeAd);
				listener.onAdLoaded(MoPubNativeLoader.this, source);
			}
			
			@Override
			public void onNativeFail(NativeErrorCode errorCode) {
				// The error enum's name is passed as the failure reason.
				listener.onAdFailed(MoPubNativeLoader.this, source, errorCode.name());
			}
		});
		// Registered before makeRequest so a loaded ad has a renderer.
		mpn.registerAdRenderer(new MoPubNativeRenderer());
		mpn.makeRequest();
	}

}
