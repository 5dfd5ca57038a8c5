// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubErrorCode), written for this project: the
// code the stand-in's interstitial fails with.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * MoPub's enum also has codes such as NO_FILL and NETWORK_TIMEOUT.
     */
    MISSING_AD_UNIT_ID
}
