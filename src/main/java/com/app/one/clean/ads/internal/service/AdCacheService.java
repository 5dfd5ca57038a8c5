/*
 * Static entry point to one shared AdManager and a per-slot RequestThrottle map. loadAd consults
 * the slot's throttle, creating it on first use, and only then has the manager prepare the slot;
 * release drops the throttle. showBanner and showAd take the manager's ad for the slot, stamp the
 * slot on it and delegate to the source. showAd also wraps the full-screen show in the ad-showing
 * flag and a load listener for the slot.
 */
package com.app.one.clean.ads.internal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.network.RequestThrottle;
import com.app.one.clean.main.GoGoCleanerApplication;

/**
 * The screens' way to the ads: loadAd fills a slot's pool (at most once per the slot's interval
 * until the slot is released), showBanner renders a loaded ad into a container and showAd shows
 * one full screen. The service itself keeps the process, and so the loaded ads, alive.
 */
public class AdCacheService extends Service {

    private static AdManager adManager;
    /**
     * One throttle per slot, kept until release removes it.
     */
    private static final SparseArray<RequestThrottle> throttles = new SparseArray<>();

    private static synchronized AdManager getManager() {
        if (adManager == null) {
            // Created lazily with the application context; synchronized so concurrent first
            // callers share one manager.
            adManager = new AdManager(GoGoCleanerApplication.appContext);
        }
        return adManager;
    }

    public static void loadAd(int slot) {
        RequestThrottle throttle = throttles.get(slot);
        // First use of a slot, or first use after release.
        if (throttle == null) {
            throttle = new RequestThrottle(GoGoCleanerApplication.appContext, slot);
            throttles.put(slot, throttle);
        }
        // A refused request is dropped; nothing here retries it later.
        if (throttle.allowRequest()) {
            getManager().prepare(slot);
        }
    }

    /**
     * The screen is done with the slot: its next loadAd requests at once.
     */
    public static void release(int slot) {
        throttles.remove(slot);
    }

    /**
     * Renders the slot's oldest loaded ad into the container. False when none is loaded or it
     * cannot render into a container.
     */
    public static boolean showBanner(int slot, ViewGroup container) {
        AdSource source = getManager().getAd(slot);
        if (source == null) {
            return false;
        }
        // Stamps the requesting slot on the source before it renders.
        source.setType(slot);
        return source.showBanner(container);
    }

    /**
     * Shows the slot's oldest loaded ad full screen. True when it is showing; the listener hears
     * onLoad once it is dismissed. False (and no call) when none is loaded or it cannot be shown.
     */
    public static boolean showAd(final int slot, final Context context, final AdManager.LoadListener listener) {
        final AdManager manager = getManager();
        AdSource source = manager.getAd(slot);
        if (source == null) {
            return false;
        }
        source.setType(slot);
        // The wrapper removes the slot's listener, clears the showing flag and then passes onLoad
        // to the caller's listener, which may be null.
        manager.setLoadListener(slot, new AdManager.LoadListener() {
            @Override
            public void onLoad() {
                manager.removeLoadListener(slot);
                AdConfig.setAdShowing(context, false);
                if (listener != null) {
                    listener.onLoad();
                }
            }
        });
        // Raised before show so it is already true when the ad appears; if the source refuses,
        // both the listener and the flag are rolled back.
        AdConfig.setAdShowing(context, true);
        if (!source.showAd(context)) {
            manager.removeLoadListener(slot);
            AdConfig.setAdShowing(context, false);
            return false;
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound, only started.
        return null;
    }
}
