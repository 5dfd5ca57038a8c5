// Stand-in for the Google Mobile Ads SDK's full-screen screen (com.google.android.gms.ads.AdActivity),
// written for this project. It shows the interstitial that InterstitialAd.show() handed over as plain
// text; a tap leaves the application, and closing the screen closes the ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AdActivity extends Activity {
    static InterstitialAd showing;

    private InterstitialAd ad;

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
                // Only reports leaving the app; no destination opens, unlike the SDK.
                ad.getAdListener().onAdLeftApplication();
            }
        });
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.getAdListener().onAdClosed();
        }
    }
}
