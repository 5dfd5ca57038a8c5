/*
 * Implements k<t> to render t ads into layouts described by a ViewBinder. The first a method
 * inflates viewBinder.layoutId, the boolean a accepts only t instances, and the View-and-t a
 * method fills the cached views and makes the root visible. setViewBinder must be called before
 * inflation or binding, since both read viewBinder. Holders are cached per view in a WeakHashMap,
 * so an entry lasts only as long as its view is strongly referenced elsewhere.
 */
package com.app.one.clean.ads.internal.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kuklu.common.g;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.o;
import com.kuklu.nativeads.p;
import com.kuklu.nativeads.t;

import java.util.WeakHashMap;

public class KukluStyleRenderer implements k<t> {
  private ViewBinder viewBinder;
  final WeakHashMap<View, AdViewHolder> viewHolders = new WeakHashMap<>();

  private void setHolderVisibility(AdViewHolder holder, int visibility) {
    if (holder.rootView != null) {
      holder.rootView.setVisibility(visibility);
    }
  }

  private void bindHolder(AdViewHolder holder, t nativeAd) {
    p.a(holder.titleView, nativeAd.j());
    p.a(holder.textView, nativeAd.k());
    p.a(holder.ctaView, nativeAd.n());
    o.a(nativeAd.l(), holder.mainImageView);
    o.a(nativeAd.m(), holder.iconView);
    p.a(holder.privacyIconView, nativeAd.p(), nativeAd.o());
  }

  @Override
  public View a(Context context, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
  }

  @Override
  public boolean a(com.kuklu.nativeads.d baseNativeAd) {
    g.a(baseNativeAd);
    return baseNativeAd instanceof t;
  }

  @Override
  public void a(View view, t baseNativeAd) {
    // A holder is built from the current viewBinder only the first time a view is seen. Calling
    // setViewBinder later does not change lookups for views already cached.
    AdViewHolder holder = viewHolders.get(view);
    if (holder == null) {
      holder = AdViewHolder.fromView(view, viewBinder);
      viewHolders.put(view, holder);
    }
    bindHolder(holder, baseNativeAd);
    p.a(holder.rootView, viewBinder.extrasKeys, baseNativeAd.q());
    setHolderVisibility(holder, View.VISIBLE);
  }

  public void setViewBinder(ViewBinder viewBinder) {
    this.viewBinder = viewBinder;
  }
}
