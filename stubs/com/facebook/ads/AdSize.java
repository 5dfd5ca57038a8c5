// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdSize), written for this
// project: only the size the app uses.
package com.facebook.ads;

public class AdSize {
    /**
     * Holds no dimensions, unlike the SDK's sizes.
     */
    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}
