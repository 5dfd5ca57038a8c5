// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdRequest), written for this
// project: only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code the stand-in answers a load without an ad unit id with. */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Takes no settings, unlike the SDK's builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
