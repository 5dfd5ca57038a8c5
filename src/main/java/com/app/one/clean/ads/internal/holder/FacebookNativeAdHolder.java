/*
 * Renders a Facebook NativeAd as an inline card inside the shared ad_layout frame. createView
 * chooses facebook_native_ads_no_image when AnimPositions.isAnimPosition holds for the source
 * type, and facebook_native_ads otherwise, then caches the child views. bindAd fills them once,
 * sizes the media view from the cover image's proportions, adds an AdChoicesView and registers
 * click targets by the configured click mode. Only after all of that does it report the display
 * and record the source as shown. A holder that is never bound is therefore never counted.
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
import com.app.one.clean.ads.external.config.AnimPositions;
import com.app.one.clean.ads.internal.core.AdHolder;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.logging.AdUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdHolder extends AdHolder {
  View rootView;
  ViewGroup mediaContainer;
  ImageView iconView;
  TextView titleView;
  TextView bodyView;
  MediaView mediaView;
  Button ctaButton;
  FrameLayout choicesContainer;
  AdChoicesView adChoicesView;

  public FacebookNativeAdHolder(AdSource source, Context context) {
    super(source, context);
  }

  @Override
  public View createView(ViewGroup container) {
    // container must not be null here, because getContext is called on it before any check. An
    // Activity context found this way replaces the constructor's context.
    Context c = container.getContext();
    if (c != null && c instanceof Activity) {
      context = c;
    }
    rootView = LayoutInflater.from(context)
      .inflate(R.layout.ad_layout, container, false);
    // This local variable shadows the field of the same name. The field receives what inflate
    // returns, and with attachToRoot true that is this same ad_container frame.
    FrameLayout mediaContainer = rootView.findViewById(R.id.ad_container);
    if (AnimPositions.isAnimPosition(source.getType())) {
      this.mediaContainer = (ViewGroup) LayoutInflater.from(context)
        .inflate(R.layout.facebook_native_ads_no_image, mediaContainer, true);
    } else {
      this.mediaContainer = (ViewGroup) LayoutInflater.from(context)
        .inflate(R.layout.facebook_native_ads, mediaContainer, true);
    }
    iconView = this.mediaContainer.findViewById(R.id.nativeAdIcon);
    titleView = this.mediaContainer.findViewById(R.id.nativeAdTitle);
    bodyView = this.mediaContainer.findViewById(R.id.nativeAdBody);
    mediaView = this.mediaContainer.findViewById(R.id.nativeAdMedia);
    ctaButton = this.mediaContainer.findViewById(R.id.nativeAdCallToAction);
    choicesContainer = this.mediaContainer.findViewById(R.id.layout_fb_image);
    return rootView;
  }

  @Override
  public View bindAd(Object object) {
    NativeAd nativeAd = (NativeAd) object;
    // The tag marks a view that has already been bound
    if (ctaButton.getTag() != null) {
      return rootView;
    }
    ctaButton.setTag(nativeAd);
    ctaButton.setText(nativeAd.getAdCallToAction());
    ctaButton.setVisibility(View.VISIBLE);
    titleView.setText(nativeAd.getAdTitle());
    bodyView.setText(nativeAd.getAdBody());
    // A null or empty body hides the text view so it takes no space in the card.
    if (TextUtils.isEmpty(nativeAd.getAdBody())) {
      bodyView.setVisibility(View.GONE);
    } else {
      bodyView.setVisibility(View.VISIBLE);
    }
    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

    // The media width is the screen width minus 16dp. The height keeps the cover's aspect ratio
    // and is capped at a third of the screen height. For example, a 1200x628 cover on a
    // 1080px-wide screen where 16dp is 48px gives a width of 1032 and a height of 1032/1200*628 =
    // 540 (truncated); 540 stays under the 640 cap of a 1920px screen. A zero cover width makes
    // the division infinite, which casts to Integer.MAX_VALUE and is then cut to the cap.
    NativeAd.Image coverImage = nativeAd.getAdCoverImage();
    int w = coverImage.getWidth();
    int h = coverImage.getHeight();
    WindowManager wm = (WindowManager) context.getSystemService("window");
    Display display = wm.getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();
    display.getMetrics(dm);
    int mediaWidth = (dm.widthPixels - AdUtils.dpToPx(context, 16));
    int mediaHeight = (int) ((double) mediaWidth / w * h);
    mediaView.setLayoutParams(new FrameLayout.LayoutParams(mediaWidth,
      Math.min(mediaHeight, dm.heightPixels / 3)));
    mediaView.setNativeAd(nativeAd);

    // The AdChoicesView is added only once, as a 24dp square aligned to the end. When
    // isAnimPosition holds it goes directly into the inflated ad container; otherwise it goes into
    // layout_fb_image.
    if (adChoicesView == null) {
      adChoicesView = new AdChoicesView(context, nativeAd, true);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        AdUtils.dpToPx(context, 24),
        AdUtils.dpToPx(context, 24)
      );
      params.gravity = Gravity.END;
      if (AnimPositions.isAnimPosition(source.getType())) {
        mediaContainer.addView(adChoicesView, params);
      } else {
        choicesContainer.addView(adChoicesView, params);
      }
    }

    // The configured mode decides which views react to clicks
    int clickMode = AdConfig.getClickMode(context, source.getType());
    List<View> clickableViews = new ArrayList<>();
    // Mode 1, and any value other than 2 or 3, makes the whole container clickable. Mode 2 limits
    // clicks to the button and the media view, and mode 3 limits them to the button alone.
    if (clickMode == 1) {
      nativeAd.registerViewForInteraction(mediaContainer);
    } else if (clickMode == 2) {
      clickableViews.add(ctaButton);
      clickableViews.add(mediaView);
      nativeAd.registerViewForInteraction(mediaContainer, clickableViews);
    } else if (clickMode == 3) {
      clickableViews.add(ctaButton);
      nativeAd.registerViewForInteraction(mediaContainer, clickableViews);
    } else {
      nativeAd.registerViewForInteraction(mediaContainer);
    }
    AdAnalytics.reportReplaceContext(FacebookNativeAdHolder.class,
      "createHolder", source.getType());
    // These run only on the first bind, because a tagged button returns earlier, and only after
    // every view has been filled and registered.
    AdAnalytics.reportDuplicate("fb_total_display_count", !source.isUnshown());
    AdManager.recordShown(source);
    return rootView;
  }
}
