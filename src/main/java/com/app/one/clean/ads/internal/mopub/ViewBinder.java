/*
 * Holds the layout id and child view ids that native ad renderers use to inflate ad views and find
 * their parts. AdViewHolder and the renderers read the package-private final fields directly.
 * Values are gathered in AdStyleBuilder and copied into a ViewBinder by build, with the extras map
 * passed by reference rather than copied.
 */
package com.app.one.clean.ads.internal.mopub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
  final int layoutId;
  final int titleId;
  final int textId;
  final int ctaId;
  final int mainImageId;
  final int iconId;
  final int privacyIconId;
  final Map<String, Integer> extrasKeys;

  private ViewBinder(AdStyleBuilder builder) {
    this.layoutId = builder.layoutId;
    this.titleId = builder.titleId;
    this.textId = builder.textId;
    this.ctaId = builder.ctaId;
    this.mainImageId = builder.mainImageId;
    this.iconId = builder.iconId;
    this.privacyIconId = builder.privacyIconId;
    this.extrasKeys = builder.extrasKeys;
  }

  public static final class AdStyleBuilder {
    private final int layoutId;
    private int titleId;
    private int textId;
    private int ctaId;
    private int mainImageId;
    private int iconId;
    private int privacyIconId;
    private Map<String, Integer> extrasKeys = Collections.emptyMap();

    /**
     * The constructor replaces the emptyMap initializer with a new HashMap. Any id that no setter
     * assigns keeps the int default of 0.
     */
    public AdStyleBuilder(int layoutId) {
      this.layoutId = layoutId;
      this.extrasKeys = new HashMap<>();
    }

    public final AdStyleBuilder setTitleId(int titleId) {
      this.titleId = titleId;
      return this;
    }

    /**
     * build can be called more than once. Every ViewBinder it returns shares this builder's
     * extrasKeys map.
     */
    public final ViewBinder build() {
      return new ViewBinder(this);
    }

    public final AdStyleBuilder setTextId(int textId) {
      this.textId = textId;
      return this;
    }

    public final AdStyleBuilder setCtaId(int ctaId) {
      this.ctaId = ctaId;
      return this;
    }

    public final AdStyleBuilder setMainImageId(int mainImageId) {
      this.mainImageId = mainImageId;
      return this;
    }

    public final AdStyleBuilder setIconId(int iconId) {
      this.iconId = iconId;
      return this;
    }
  }
}
