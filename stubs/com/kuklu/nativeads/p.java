// Stand-in for the Kuklu native-ad SDK (obfuscated com.kuklu.nativeads.p, its renderer helper),
// written for this project: only the members the app calls. Missing views are skipped.
package com.kuklu.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class p {
    /** Sets the text. */
    public static void a(TextView textView, String contents) {
        if (textView != null) {
            textView.setText(contents);
        }
    }

    /** The privacy icon; hidden without an icon to show. */
    public static void a(ImageView privacyView, String imageUrl, String clickThroughUrl) {
        if (privacyView != null) {
            privacyView.setImageDrawable(null);
            privacyView.setVisibility(imageUrl == null ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Puts each extra that is text into the text view its key is bound to. */
    public static void a(View mainView, Map<String, Integer> extrasKeys, Map<String, Object> extras) {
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
