/*
 * Implements MoPubAdRenderer for StaticNativeAd using ids from a ViewBinder. createAdView inflates
 * the binder's layout, supports accepts only StaticNativeAd, and renderAdView casts the ad and
 * binds it. setViewBinder must be called first, because creating and binding both read viewBinder.
 * AdViewHolder objects are cached per view in a WeakHashMap, so an entry disappears once its view
 * is no longer strongly referenced.
 */
package com.app.one.clean.ads.internal.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class MoPubNativeRenderer implements MoPubAdRenderer {
  private ViewBinder viewBinder;
  private WeakHashMap<View, AdViewHolder> viewHolders = new WeakHashMap<>();

  private void setHolderVisibility(AdViewHolder holder, int visibility) {
    if (holder.rootView != null) {
      holder.rootView.setVisibility(visibility);
    }
  }

  private void bindHolder(AdViewHolder holder, StaticNativeAd nativeAd) {
    NativeRendererHelper.addTextView(holder.titleView, nativeAd.getTitle());
    NativeRendererHelper.addTextView(holder.textView, nativeAd.getText());
    NativeRendererHelper.addTextView(holder.ctaView, nativeAd.getCallToAction());
    NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), holder.mainImageView);
    NativeImageHelper.loadImageView(nativeAd.getIconImageUrl(), holder.iconView);
    NativeRendererHelper.addPrivacyInformationIcon(
            holder.privacyIconView,
            nativeAd.getPrivacyInformationIconImageUrl(),
            nativeAd.getPrivacyInformationIconClickThroughUrl());
  }

  /**
   * The holder is built the first time a view is bound and reused after that, so a later
   * setViewBinder does not change lookups for cached views. The root is made visible only when the
   * holder has one.
   */
  public void bindAdView(View view, StaticNativeAd nativeAd) {
    AdViewHolder holder = viewHolders.get(view);
    if (holder == null) {
      holder = AdViewHolder.fromView(view, viewBinder);
      viewHolders.put(view, holder);
    }
    bindHolder(holder, nativeAd);
    NativeRendererHelper.updateExtras(
            holder.rootView, viewBinder.extrasKeys, nativeAd.getExtras());
    setHolderVisibility(holder, View.VISIBLE);
  }

  public void setViewBinder(ViewBinder viewBinder) {
    this.viewBinder = viewBinder;
  }

  @Override
  public View createAdView(Context context, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
  }

  @Override
  public void renderAdView(View view, BaseNativeAd baseNativeAd) {
    // The cast relies on supports having accepted the ad; any other BaseNativeAd subtype throws
    // ClassCastException here.
    bindAdView(view, (StaticNativeAd) baseNativeAd);
  }

  @Override
  public boolean supports(BaseNativeAd nativeAd) {
    Preconditions.checkNotNull(nativeAd);
    return nativeAd instanceof StaticNativeAd;
  }
}
