// Stand-in for the MoPub SDK (com.mopub.nativeads.MoPubNative), written for this project: only the
// members the app calls. makeRequest() answers on the main looper with a plain placeholder ad
// (texts naming the network and the ad unit id, no image) for the first registered renderer that
// supports it, or with a failure when the ad unit id is empty or no renderer fits.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /**
     * This stub leaves the context unused and checks no argument, unlike MoPub, which throws for a
     * null context, ad unit id or listener.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_INVALID_REQUEST);
                    return;
                }
                StaticNativeAd ad = new StaticNativeAd("MoPub native ad",
                        "Placeholder ad for unit " + adUnitId, "Open");
                for (MoPubAdRenderer renderer : renderers) {
                    if (renderer.supports(ad)) {
                        listener.onNativeLoad(new NativeAd(renderer, ad));
                        return;
                    }
                }
                listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            }
        });
    }
}
