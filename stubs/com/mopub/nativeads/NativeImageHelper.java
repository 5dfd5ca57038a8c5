// Stand-in for the MoPub SDK (com.mopub.nativeads.NativeImageHelper), written for this project: the
// stand-in's ads carry no images, so a view is only cleared.
package com.mopub.nativeads;

import android.widget.ImageView;

public class NativeImageHelper {
    public static void loadImageView(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
