// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdChoicesView), written for this
// project: the small AdChoices mark, here a plain text view.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // Plain text with no tap action, unlike the SDK's AdChoices mark.
        setText("i");
    }
}
