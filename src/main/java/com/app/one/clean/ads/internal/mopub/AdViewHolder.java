/*
 * Caches the child views of one inflated native ad layout, found by the ids in a ViewBinder.
 * Renderers look them up once per view instead of on every bind.
 */
package com.app.one.clean.ads.internal.mopub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AdViewHolder {
  /**
   * A shared placeholder whose fields are all null, returned when a lookup fails with a cast
   * error. The renderers' visibility step tests rootView for null and leaves such a holder alone.
   */
  final static AdViewHolder EMPTY_HOLDER = new AdViewHolder();

  View rootView;
  TextView titleView;
  TextView textView;
  TextView ctaView;
  ImageView mainImageView;
  ImageView iconView;
  ImageView privacyIconView;

  private AdViewHolder() {
  }

  static AdViewHolder fromView(final View view, final ViewBinder viewBinder) {
    AdViewHolder holder = new AdViewHolder();
    holder.rootView = view;
    // If an id names a view of the wrong type, the implicit cast on assignment throws, and the
    // half-filled holder is dropped for EMPTY_HOLDER. An id that matches nothing just leaves its
    // field null.
    try {
      holder.titleView = view.findViewById(viewBinder.titleId);
      holder.textView = view.findViewById(viewBinder.textId);
      holder.ctaView = view.findViewById(viewBinder.ctaId);
      holder.mainImageView = view.findViewById(viewBinder.mainImageId);
      holder.iconView = view.findViewById(viewBinder.iconId);
      holder.privacyIconView = view.findViewById(viewBinder.privacyIconId);
    } catch (ClassCastException exception) {
      return EMPTY_HOLDER;
    }
    return holder;
  }
}
