// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.InterstitialAdListener), written
// for this project: the callbacks the app's listener overrides.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
