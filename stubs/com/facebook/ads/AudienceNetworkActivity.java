// Stand-in for the Facebook Audience Network SDK's full-screen screen
// (com.facebook.ads.AudienceNetworkActivity), written for this project. It shows the interstitial
// that InterstitialAd.show() handed over as plain text; a tap is the ad's click, and closing the
// screen dismisses the ad.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AudienceNetworkActivity extends Activity {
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
                // Only reports the click; the SDK also opens the ad's destination.
                ad.clicked();
            }
        });
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.dismissed();
        }
    }
}
