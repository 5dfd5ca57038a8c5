// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdListener), written for this
// project: the callbacks the app's listeners override, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
