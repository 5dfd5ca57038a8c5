// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdError), written for this
// project: only the members the app calls.
package com.facebook.ads;

public class AdError {
    /** The code the stand-in answers a load without a placement id with ("no fill"). */
    static final AdError NO_FILL = new AdError(1001, "No fill: empty placement id");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
