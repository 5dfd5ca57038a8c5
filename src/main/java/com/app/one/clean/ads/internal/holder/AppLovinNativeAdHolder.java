/*
 * Builds and fills a native ad card from an AdBean. createView inflates the shared ad_layout
 * frame, puts the applovin_native_ads layout inside its ad_container and caches the child views.
 * bindAd must run after createView because it writes into those cached fields. Binding loads both
 * images, requests the impression URL on a background thread, records the source as shown, and
 * makes the inner container record a click and then open the click URL.
 */
package com.app.one.clean.ads.internal.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.AdBean;
import com.app.one.clean.ads.internal.core.AdHolder;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.network.HttpDownloader;
import com.squareup.picasso.Picasso;

public class AppLovinNativeAdHolder extends AdHolder {
  View containerView;
  View adView;
  ImageView iconImage;
  TextView titleText;
  TextView descText;
  TextView actionButton;
  ImageView bigImage;

  public AppLovinNativeAdHolder(AdSource source, Context context) {
    super(source, context);
  }

  private void loadImage(ImageView imageView, String url) {
    Picasso.with(context).load(url).into(imageView);
  }

  @Override
  public View createView(ViewGroup container) {
    containerView = LayoutInflater.from(context).inflate(R.layout.ad_layout, container, false);
    FrameLayout mediaContainer = containerView.findViewById(R.id.ad_container);
    // With attachToRoot true, inflate returns its root, so adView is the ad_container frame itself
    // and not the inner layout. The lookups below still reach the inner views through it.
    adView = LayoutInflater.from(context).inflate(R.layout.applovin_native_ads, mediaContainer, true);
    bigImage = adView.findViewById(R.id.iv_big_image);
    iconImage = adView.findViewById(R.id.iv_little_image);
    titleText = adView.findViewById(R.id.tv_ad_title);
    descText = adView.findViewById(R.id.tv_ad_desc);
    actionButton = (Button) adView.findViewById(R.id.btn_ad_download);
    return containerView;
  }

  @Override
  public View bindAd(Object object) {
    final AdBean ad = (AdBean) object;
    // Images load asynchronously with Picasso's default memory caching, so a repeated URL can be
    // served from memory.
    loadImage(bigImage, ad.imageUrl);
    loadImage(iconImage, ad.iconUrl);
    titleText.setText(ad.title);
    descText.setText(ad.description);
    actionButton.setText(ad.callToAction);
    // The impression request runs on a new thread so the network call stays off the caller's
    // thread. Nothing waits for it or checks its outcome.
    new Thread(new Runnable() {
      @Override
      public void run() {
        HttpDownloader.download(ad.impressionUrl);
      }
    }).start();
    // Because adView is ad_container, a tap anywhere in the inner layout counts as a click. The
    // click is recorded before the URL is opened, so it still counts if opening throws.
    adView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AdManager.recordClicked(source);
        try {
          AdConfig.openClickUrl(context, null, ad.clickUrl);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
      }
    });
    AdManager.recordShown(source);
    return containerView;
  }

}
