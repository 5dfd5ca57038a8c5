// Stand-in for the Kuklu native-ad SDK (obfuscated com.kuklu.nativeads.k, the ad renderer), written
// for this project: the methods the app's renderer implements.
package com.kuklu.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface k<T extends d> {
    /** Creates the ad view. */
    View a(Context context, ViewGroup parent);

    /** Whether this renderer can render the ad. */
    boolean a(d ad);

    /** Fills the view with the ad. */
    void a(View view, T ad);
}
