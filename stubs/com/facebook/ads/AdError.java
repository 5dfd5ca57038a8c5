// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdError), written for this
// project: only the members the app calls.
package com.facebook.ads;

public class AdError {
    /** The code the stand-in answers a load without a placement id with ("no fill"). */
    static final AdError NO_FILL = new AdError(1001);

    private final int errorCode;

    private AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
