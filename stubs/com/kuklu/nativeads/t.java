// Stand-in for the Kuklu native-ad SDK (obfuscated com.kuklu.nativeads.t, the static native ad),
// written for this project: only the members the app calls. The stand-in's ads have texts and no
// images.
package com.kuklu.nativeads;

import java.util.HashMap;
import java.util.Map;

public class t extends d {
    private final String title;
    private final String text;
    private final String callToAction;
    private final Map<String, Object> extras = new HashMap<>();

    t(String title, String text, String callToAction) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
    }

    /** Title. */
    public String j() {
        return title;
    }

    /** Text. */
    public String k() {
        return text;
    }

    /** Main image URL. */
    public String l() {
        return null;
    }

    /** Icon image URL. */
    public String m() {
        return null;
    }

    /** Call to action. */
    public String n() {
        return callToAction;
    }

    /** Privacy icon click-through URL. */
    public String o() {
        return null;
    }

    /** Privacy icon image URL. */
    public String p() {
        return null;
    }

    /** Extras. */
    public Map<String, Object> q() {
        return extras;
    }
}
