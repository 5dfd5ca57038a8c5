// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.NativeExpressAdView), written
// for this project: a native express ad view; the behaviour is in BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
