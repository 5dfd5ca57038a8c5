package com.app.one.clean.ads.internal.core;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import java.util.Comparator;

/**
 * One loaded ad of one network. lastShownTime is stamped when the ad is loaded into the pool
 * (AdManager.recordLoaded); loadedAt is stamped when it is shown (AdManager.click) and stays 0
 * until then.
 */
public abstract class AdSource {

    private static final long EXPIRE_MILLIS = DateUtils.HOUR_IN_MILLIS;

    /** Oldest first; never-shown ads (loadedAt 0) before shown ones. */
    public static final Comparator<AdSource> TIME_COMPARATOR = new Comparator<AdSource>() {
        @Override
        public int compare(AdSource a, AdSource b) {
            return Long.compare(a.loadedAt, b.loadedAt);
        }
    };

    protected AdUnitKey config;
    protected Object data;
    private int type;
    private long loadedAt;
    private long lastShownTime;

    public AdSource(AdUnitKey config) {
        this.config = config;
    }

    public AdUnitKey getConfig() {
        return config;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** The position (slot) the ad was loaded for. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLoadedAt() {
        return loadedAt;
    }

    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }

    public boolean isUnloaded() {
        return loadedAt == 0;
    }

    /** An hour after the ad came into the pool. */
    public boolean isExpired() {
        return System.currentTimeMillis() - lastShownTime > EXPIRE_MILLIS;
    }

    /**
     * Renders the ad into the container (banner slots). Returns false when this source cannot be
     * shown that way.
     */
    public abstract boolean showBanner(ViewGroup container);

    /**
     * Shows the ad full screen (interstitial slots). Returns false when this source cannot be
     * shown that way.
     */
    public abstract boolean showAd(Context context);
}
