/*
 * Lays out an Audience Network NativeAd in the app's own template. createView inflates ad_layout,
 * inflates the Facebook template into its ad_container and caches the icon, title, body, media,
 * button and image views. bindAd fills those views, sizes the media from the cover image and the
 * screen, adds the AdChoices badge, registers the clickable area chosen by AdConfig and reports
 * the display. createView must run before bindAd, because bindAd reads the cached views and the
 * context that createView may replace.
 */
package com.app.one.clean.ads.internal.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdAnalytics;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.core.AdHolder;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.logging.AdUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class FacebookNativeHolder extends AdHolder {

    View adView;

    FrameLayout adContainer;
    ImageView iconView;
    Button ctaButton;
    TextView titleView;
    TextView bodyView;
    FrameLayout imageContainer;
    MediaView mediaView;
    AdChoicesView adChoicesView;

    public FacebookNativeHolder(AdSource source, Context context) {
        super(source, context);
    }

    @Override
    public View createView(ViewGroup container) {
        // When the container sits in an Activity, its context replaces the stored one; every later
        // inflate, screen measurement, AdChoicesView and dpToPx call in this holder uses it.
        Context ctx = container.getContext();
        if (ctx != null && ctx instanceof Activity) {
            context = ctx;
        }
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, container, false);
        FrameLayout adsLayout = adView.findViewById(R.id.ad_container);
        // Inflating with attachToRoot true returns the root it attached to, so adContainer is the
        // ad_container FrameLayout itself, now holding the template.
        adContainer = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.facebook_native_ads_main_charge, adsLayout, true);
        iconView = adContainer.findViewById(R.id.nativeAdIcon);
        titleView = adContainer.findViewById(R.id.nativeAdTitle);
        bodyView = adContainer.findViewById(R.id.nativeAdBody);
        mediaView = adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = adContainer.findViewById(R.id.nativeAdCallToAction);
        imageContainer = adContainer.findViewById(R.id.layout_fb_image);
        return adView;
    }

    @Override
    public View bindAd(Object object) {
        NativeAd ad = (NativeAd) object;

        // The tag is set on the first bind and never cleared here, so any later bindAd call, even
        // with a different ad, returns the already filled view unchanged and records nothing.
        if (ctaButton.getTag() != null) {
            return adView;
        }

        // Set the Text.
        ctaButton.setTag(ad);
        ctaButton.setText(ad.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);
        titleView.setText(ad.getAdTitle());
        bodyView.setText(ad.getAdBody());

        if (TextUtils.isEmpty(ad.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }

        // Download and display the ad icon.
        NativeAd.Image adIcon = ad.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, iconView);

        // The cover image size is used to scale the media view.
        NativeAd.Image coverImage = ad.getAdCoverImage();

        int imageWidth = coverImage.getWidth();
        int imageHeight = coverImage.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);
        // Worked example: on a 1080x1920 screen where 16dp comes to 48px, realWidth is 1032; a
        // 1200x628 cover gives 1032 / 1200 * 628 = 540.08, truncated to 540, which stays under the
        // 640 cap of one third of the height.
        int realWidth = outMetrics.widthPixels - AdUtils.dpToPx(context, 16);
        int realHeight =
                (int) ((double) realWidth / imageWidth * imageHeight);

        //noinspection SuspiciousNameCombination
        realHeight = Math.min(realHeight, (outMetrics.heightPixels / 3));

        FrameLayout.LayoutParams imageLayoutParams
                = new FrameLayout.LayoutParams(realWidth, realHeight);

        //设置图片显示相关参数，当然，这个参数可以自己定义
        mediaView.setLayoutParams(imageLayoutParams);
        mediaView.setNativeAd(ad);

        // Add adChoices icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, ad, true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    AdUtils.dpToPx(context, 24), AdUtils.dpToPx(context, 24));
            layoutParams.gravity = Gravity.END;
            adContainer.addView(adChoicesView, layoutParams);
        }

        // Any value other than 1, 2 or 3 falls back to registering the whole container, the same
        // as mode 1; the clickableViews list is only filled and passed in modes 2 and 3.
        int clickMode = AdConfig.getClickMode(context, source.getType());

        ArrayList<View> clickableViews = new ArrayList<>();

        // Click mode: 1 = whole ad, 2 = button and media, 3 = button only
        if (clickMode == 1) {
            ad.registerViewForInteraction(adContainer);
        } else if (clickMode == 2) {
            clickableViews.add(ctaButton);
            clickableViews.add(mediaView);
            ad.registerViewForInteraction(adContainer, clickableViews);
        } else if (clickMode == 3) {
            clickableViews.add(ctaButton);
            ad.registerViewForInteraction(adContainer, clickableViews);
        } else {
            ad.registerViewForInteraction(adContainer);
        }

        AdAnalytics.reportReplaceContext(FacebookNativeHolder.class, "createHolder",
                source.getType());

        // The flag is the negation of source.isUnshown(), read before AdManager.recordShown below
        // runs.
        AdAnalytics.reportDuplicate(
                "fb_total_display_count", !source.isUnshown());

        AdManager.recordShown(source);
        return adView;
    }

}
