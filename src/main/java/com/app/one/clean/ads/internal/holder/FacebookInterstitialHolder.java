/*
 * Presents a Facebook NativeAd as a full-screen interstitial hosted by InterstitialActivity.
 * createView hands this holder and its context to InterstitialActivity, inflates a match-parent
 * interstitial frame, fills its ad_container with the Facebook layout and caches the child views.
 * bindAd fills those views once and registers click targets according to the configured click
 * mode. Display is counted in getView rather than in bindAd, so every getView call reports a
 * display and records the source as shown again.
 */
package com.app.one.clean.ads.internal.holder;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdAnalytics;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.act.InterstitialActivity;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.ViewAdHolder;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.logging.AdUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookInterstitialHolder extends ViewAdHolder {
  View rootView;
  FrameLayout adContainer;
  ImageView iconView;
  TextView titleView;
  MediaView mediaView;
  Button ctaButton;
  FrameLayout choicesContainer;
  AdChoicesView adChoicesView;
  private TextView subtitleView;

  public FacebookInterstitialHolder(AdSource source, Context context) {
    super(source, context);
  }

  @Override
  public View getView() {
    // The second argument is the negation of isUnshown, so it is true once the source is no longer
    // marked unshown.
    AdAnalytics.reportDuplicate("fb_total_display_count", !source.isUnshown());
    AdManager.recordShown(source);
    return rootView;
  }

  @Override
  public View createView(ViewGroup container) {
    // An Activity context taken from the container replaces the constructor's context, and that
    // context is then used for inflation, screen metrics and the AdChoicesView. A null container,
    // or a container whose context is not an Activity, keeps the original context.
    if (container != null && container.getContext() instanceof Activity) {
      context = container.getContext();
    }
    // InterstitialActivity receives the context chosen just above, so the replacement must happen
    // first.
    InterstitialActivity.setHolder(this);
    InterstitialActivity.setContext(context);
    rootView = LayoutInflater.from(context)
      .inflate(R.layout.layout_match_interstitial, container, false);
    // Replaces the inflated parameters with LinearLayout match-parent ones so the frame fills a
    // LinearLayout parent in both directions.
    rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.MATCH_PARENT));
    FrameLayout mediaContainer = rootView.findViewById(R.id.ad_container);
    // With attachToRoot true, inflate returns mediaContainer, so adContainer is the ad_container
    // frame. The lookups below search the Facebook layout through it.
    adContainer = (FrameLayout) LayoutInflater.from(context)
      .inflate(R.layout.facebook_intersitial_ads, mediaContainer, true);
    iconView = adContainer.findViewById(R.id.nativeAdIcon);
    titleView = adContainer.findViewById(R.id.nativeAdTitle);
    subtitleView = adContainer.findViewById(R.id.nativeAdSubTitle);
    mediaView = adContainer.findViewById(R.id.nativeAdMedia);
    ctaButton = adContainer.findViewById(R.id.nativeAdCallToAction);
    choicesContainer = adContainer.findViewById(R.id.layout_fb_image);
    return rootView;
  }

  @Override
  public View bindAd(Object object) {
    NativeAd nativeAd = (NativeAd) object;
    // The tag marks a view that has already been bound
    if (ctaButton.getTag() != null) {
      return rootView;
    }
    // Storing the ad as the button's tag makes every later bindAd on this holder return at once,
    // even when it is given a different ad.
    ctaButton.setTag(nativeAd);
    ctaButton.setText(nativeAd.getAdCallToAction());
    ctaButton.setVisibility(View.VISIBLE);
    titleView.setText(nativeAd.getAdTitle());
    subtitleView.setText(nativeAd.getAdSubtitle());
    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
    // The media view takes the full screen width and a third of the screen height. For example, a
    // 1080 by 1920 pixel display gives 1080 by 640.
    WindowManager wm = (WindowManager) context.getSystemService("window");
    Display display = wm.getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();
    display.getMetrics(dm);
    int w = dm.widthPixels;
    mediaView.setLayoutParams(new FrameLayout.LayoutParams(w,
      dm.heightPixels / 3));
    mediaView.setNativeAd(nativeAd);
    // The AdChoicesView is created only once. It is a 24dp square placed at the bottom start
    // corner of adContainer.
    if (adChoicesView == null) {
      adChoicesView = new AdChoicesView(context, nativeAd, true);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        AdUtils.dpToPx(context, 24),
        AdUtils.dpToPx(context, 24)
      );
      params.gravity = Gravity.START | Gravity.BOTTOM;
      adContainer.addView(adChoicesView, params);
    }

    // The configured mode decides which views react to clicks
    int clickMode = AdConfig.getClickMode(context, source.getType());
    List<View> clickableViews = new ArrayList<>();
    // Mode 1, and any value other than 2 or 3, makes the whole container clickable. Mode 2 limits
    // clicks to the button and the media view, and mode 3 limits them to the button alone.
    if (clickMode == 1) {
      nativeAd.registerViewForInteraction(adContainer);
    } else if (clickMode == 2) {
      clickableViews.add(ctaButton);
      clickableViews.add(mediaView);
      nativeAd.registerViewForInteraction(adContainer, clickableViews);
    } else if (clickMode == 3) {
      clickableViews.add(ctaButton);
      nativeAd.registerViewForInteraction(adContainer, clickableViews);
    } else {
      nativeAd.registerViewForInteraction(adContainer);
    }
    AdAnalytics.reportReplaceContext(FacebookInterstitialHolder.class,
      "createHolder", source.getType());
    return rootView;
  }
}
