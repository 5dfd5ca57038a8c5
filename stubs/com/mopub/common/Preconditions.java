// Stand-in for the MoPub SDK (com.mopub.common.Preconditions), written for this project: only the
// member the app calls.
package com.mopub.common;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }
}
