/*
 * Base of every pooled ad: it holds the unit key it was loaded for, the network's ad object in
 * data, the slot, and the pooled and shown timestamps. Subclasses override showBanner, showAd or
 * both, and the defaults refuse, so a source built for one form returns false for the other. There
 * are two shared rendering paths. One places a raw view, or a holder's freshly built and bound
 * view, alone into a container. The other builds and binds a holder without a container and then
 * launches InterstitialActivity.
 */
package com.app.one.clean.ads.internal.core;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.one.clean.ads.internal.act.InterstitialActivity;

import java.util.Comparator;

/**
 * One loaded ad of one network. pooledAt is stamped when the ad is loaded into the pool
 * (AdManager.recordLoaded); shownAt is stamped when it is shown (AdManager.recordShown) and stays 0
 * until then.
 */
public abstract class AdSource {

    /**
     * Expiry counts from pooledAt, not shownAt: a source pooled at time T reports expired from
     * just over T plus one hour, whether or not it was ever shown.
     */
    private static final long EXPIRE_MILLIS = DateUtils.HOUR_IN_MILLIS;

    /** Oldest first; never-shown ads (shownAt 0) before shown ones. */
    public static final Comparator<AdSource> TIME_COMPARATOR = new Comparator<AdSource>() {
        @Override
        public int compare(AdSource a, AdSource b) {
            // Long.compare on shownAt: unshown sources (0) come first, then shown ones by earliest
            // show, e.g. 0, 1000, 5000.
            return Long.compare(a.shownAt, b.shownAt);
        }
    };

    protected AdUnitKey config;
    /**
     * The network SDK's ad object; each subclass casts it to its own type when showing, and
     * holders receive it through bindAd.
     */
    protected Object data;
    private int type;
    private long shownAt;
    private long pooledAt;

    public AdSource(AdUnitKey config) {
        this.config = config;
    }

    public AdUnitKey getConfig() {
        return config;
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

    public long getShownAt() {
        return shownAt;
    }

    public void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    public void setPooledAt(long pooledAt) {
        this.pooledAt = pooledAt;
    }

    public boolean isUnshown() {
        return shownAt == 0;
    }

    /** An hour after the ad came into the pool. */
    public boolean isExpired() {
        return System.currentTimeMillis() - pooledAt > EXPIRE_MILLIS;
    }

    /**
     * Renders the ad into the container (banner slots). Returns false when this source cannot be
     * shown that way.
     */
    public boolean showBanner(ViewGroup container) {
        return false;
    }

    /**
     * Shows the ad full screen (interstitial slots). Returns false when this source cannot be
     * shown that way.
     */
    public boolean showAd(Context context) {
        return false;
    }

    /** Puts the view alone into the container, taking it out of an earlier parent first. */
    protected boolean showInContainer(View view, ViewGroup container) {
        // A view can have only one parent, and addView throws if it already has one, so the view
        // is detached from any earlier container first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clearing the container leaves this ad as its only child.
        container.removeAllViews();
        container.addView(view);
        return true;
    }

    /** Puts the holder's view, bound to this ad, alone into the container. */
    protected boolean showInContainer(AdHolder holder, ViewGroup container) {
        // The holder's view is built against the container first, then bound to data, and that
        // same view is placed.
        View view = holder.createView(container);
        holder.bindAd(data);
        return showInContainer(view, container);
    }

    /** createView hands the holder to InterstitialActivity, which shows its view. */
    protected boolean showInActivity(ViewAdHolder holder, Context context) {
        // The view is built without a parent and bound before the launch, so it is ready when
        // InterstitialActivity starts.
        holder.createView(null);
        holder.bindAd(data);
        InterstitialActivity.launch(context);
        return true;
    }
}
