// Stand-in for the Kuklu native-ad SDK (obfuscated com.kuklu.nativeads.o, its image helper), written
// for this project: the stand-in's ads carry no images, so a view is only cleared.
package com.kuklu.nativeads;

import android.widget.ImageView;

public class o {
    public static void a(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
