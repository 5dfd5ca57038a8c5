// Stand-in for the MoPub SDK (com.mopub.nativeads.NativeRendererHelper), written for this project:
// only the members the app calls. Missing views are skipped.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class NativeRendererHelper {
    public static void addTextView(TextView textView, String contents) {
        if (textView != null) {
            textView.setText(contents);
        }
    }

    /** Without an icon to show, the privacy view is hidden. */
    public static void addPrivacyInformationIcon(ImageView privacyView, String imageUrl, String clickThroughUrl) {
        // This stub ignores clickThroughUrl and sets no tap handler, unlike MoPub, where a tap on
        // the icon opens that link.
        if (privacyView != null) {
            privacyView.setImageDrawable(null);
            privacyView.setVisibility(imageUrl == null ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Puts each extra that is text into the text view its key is bound to. */
    public static void updateExtras(View mainView, Map<String, Integer> extrasKeys, Map<String, Object> extras) {
        if (mainView == null) {
            return;
        }
        for (Map.Entry<String, Integer> key : extrasKeys.entrySet()) {
            View view = mainView.findViewById(key.getValue());
            Object content = extras.get(key.getKey());
            if (view instanceof TextView && content instanceof String) {
                ((TextView) view).setText((String) content);
            }
        }
    }
}
