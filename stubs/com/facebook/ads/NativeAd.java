// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.NativeAd), written for this
// project: only the members the app calls. A load answers on the main looper with plain placeholder
// texts naming the network and the placement id (no image), or with an error when the id is empty.
// A tap on a view registered for interaction is the ad's click.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener adListener;
    private String title;
    private String subtitle;
    private String body;
    private String callToAction;
    private Image icon;
    private Image coverImage;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                    return;
                }
                title = "Facebook native ad";
                subtitle = "Audience Network";
                body = "Placeholder ad for placement " + placementId;
                callToAction = "Open";
                // Sizes only, with no picture behind them; the SDK's images carry a URL to fetch.
                icon = new Image(0, 0);
                coverImage = new Image(1200, 628);
                adListener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdSubtitle() {
        return subtitle;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return coverImage;
    }

    /** The stand-in's ads carry no image to download, so the view is only cleared. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        // The SDK instead fetches the image and sets it on the view.
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    /**
     * Only clicks are wired; onLoggingImpression is never called, while the SDK reports
     * impressions once the ad is seen.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked(NativeAd.this);
            }
        };
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(click);
        }
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
