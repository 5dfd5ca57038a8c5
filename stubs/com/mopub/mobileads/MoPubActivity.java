// Stand-in for the MoPub SDK's full-screen screen (com.mopub.mobileads.MoPubActivity), written for
// this project. It shows the interstitial that MoPubInterstitial.show() handed over as plain text; a
// tap is its click, and closing the screen dismisses it.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MoPubActivity extends Activity {
    static MoPubInterstitial showing;

    private MoPubInterstitial ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;
        if (ad == null) {
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setText(ad.getText());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.getListener().onInterstitialClicked(ad);
            }
        });
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.getListener().onInterstitialDismissed(ad);
        }
    }
}
