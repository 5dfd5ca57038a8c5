// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdView), written for this
// project: a banner view; the behaviour is in BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
