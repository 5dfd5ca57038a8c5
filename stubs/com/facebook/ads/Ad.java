// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.Ad), written for this project.
package com.facebook.ads;

/** Any loaded Audience Network ad (AdView, InterstitialAd, NativeAd). */
public interface Ad {
}
