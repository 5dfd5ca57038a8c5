// Stand-in for the MoPub SDK (com.mopub.nativeads.MoPubAdRenderer), written for this project: the
// methods the app's renderer implements.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * MoPub's interface is generic in the ad type.
 */
public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, BaseNativeAd ad);

    boolean supports(BaseNativeAd nativeAd);
}
