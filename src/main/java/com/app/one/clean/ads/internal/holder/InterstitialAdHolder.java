/*
 * Shows an AdBean ad as a full-screen interstitial hosted by InterstitialActivity. createView
 * hands this holder and its context to InterstitialActivity, inflates the match-parent
 * interstitial frame and places layout_applovin_interstitial inside its ad_container. bindAd fills
 * the text, loads both images and wires the download button. Shown is recorded in getView rather
 * than at bind time, and the button is the only view that opens the click URL.
 */
package com.app.one.clean.ads.internal.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.act.InterstitialActivity;
import com.app.one.clean.ads.internal.bean.AdBean;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.ViewAdHolder;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class InterstitialAdHolder extends ViewAdHolder {
  private View rootView;

  private ImageView bigImageView;
  private ImageView smallImageView;
  private TextView titleView;
  private TextView descView;
  private Button downloadButton;

  public InterstitialAdHolder(AdSource source, Context context) {
    super(source, context);
  }

  @Override
  public View getView() {
    // Each call reports the source as shown, so calling this repeatedly reports repeatedly.
    AdManager.recordShown(source);
    return rootView;
  }

  @Override
  public View createView(ViewGroup parent) {
    // Unlike the Facebook interstitial holder, this always uses the constructor's context, even
    // when parent belongs to an Activity.
    InterstitialActivity.setHolder(this);
    InterstitialActivity.setContext(context);
    rootView = LayoutInflater.from(context).inflate(R.layout.layout_match_interstitial, parent, false);
    rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.MATCH_PARENT));
    FrameLayout mediaContainer = rootView.findViewById(R.id.ad_container);
    // With attachToRoot true, inflate returns mediaContainer, so the lookups below search the
    // inflated layout through the ad_container frame.
    View adView = LayoutInflater.from(context).inflate(R.layout.layout_applovin_interstitial, mediaContainer, true);
    bigImageView = adView.findViewById(R.id.iv_big_image);
    smallImageView = adView.findViewById(R.id.iv_little_image);
    titleView = adView.findViewById(R.id.tv_ad_title);
    descView = adView.findViewById(R.id.tv_ad_desc);
    downloadButton = adView.findViewById(R.id.btn_ad_download);
    return rootView;
  }

  @Override
  public View bindAd(Object result) {
    final AdBean ad = (AdBean) result;
    titleView.setText(ad.title);
    descView.setText(ad.description);
    downloadButton.setText(ad.callToAction);
    // NO_CACHE skips reading Picasso's memory cache and NO_STORE skips writing to it. Each bind
    // therefore loads the bitmaps again instead of reusing ones held in memory.
    Picasso.with(context)
      .load(ad.imageUrl)
      .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
      .into(bigImageView);
    Picasso.with(context)
      .load(ad.iconUrl)
      .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
      .into(smallImageView);
    // The click is recorded before the URL is opened, so it counts even if opening throws.
    downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AdManager.recordClicked(source);
        try {
          AdConfig.openClickUrl(context, null, ad.clickUrl);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
      }
    });
    return rootView;
  }
}
