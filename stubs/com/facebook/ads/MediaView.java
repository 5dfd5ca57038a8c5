// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.MediaView), written for this
// project: a plain frame (usable from layouts) for the native ad's cover; the stand-in's ads have no
// cover picture, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad; the SDK's view shows its cover media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
