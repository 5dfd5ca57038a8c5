// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdView), written for this
// project: only the members the app calls. A load answers on the main looper with a plain text
// banner naming the network and the placement id, or with an error when the id is empty; a tap on
// the loaded banner is its click.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only an empty placement id fails, always as no fill; the SDK fetches real ads
                // over the network.
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                    return;
                }
                TextView text = new TextView(getContext());
                text.setText("Facebook banner ad " + placementId);
                removeAllViews();
                addView(text);
                // A tap only reports the click; the SDK also opens the ad's destination.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adListener.onAdClicked(AdView.this);
                    }
                });
                adListener.onAdLoaded(AdView.this);
            }
        });
    }
}
