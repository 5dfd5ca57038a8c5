// Stand-in for the Kuklu native-ad SDK (obfuscated com.kuklu.common.g, its precondition check),
// written for this project: only the member the app calls.
package com.kuklu.common;

public final class g {
    private g() {
    }

    /** Throws when the object is null. */
    public static void a(Object object) {
        if (object == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }
}
