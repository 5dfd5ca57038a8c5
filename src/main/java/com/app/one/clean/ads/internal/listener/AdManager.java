/*
 * Keeps a pool of loaded ads and runs a request chain that fills it for one ad position. prepare
 * reads the position's entry list on a worker thread, then on the main thread walks the entries
 * through requestNext, which hands each usable request to the AdRequestPool. That pool's results
 * come back through recordLoaded or recordFailed and through the chain's own listener, which stops
 * on a load and moves on after a skip or failure. The pool and the load, close and show listener
 * maps are static and shared by all instances, while the request pool and impression listeners
 * belong to one instance.
 */
package com.app.one.clean.ads.internal.listener;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.app.one.clean.ads.external.analytics.AdAnalytics;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.adfactory.AdFactory;
import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.logging.AdLoader;
import com.app.one.clean.ads.internal.logging.Logger;
import com.app.one.clean.common.util.AppInstallUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {

    private Context context;
    /**
     * Static, so ads loaded through any instance are visible to getAd on every instance.
     */
    private static AdPool adPool = new AdPool();
    private AdRequestPool requestPool;
    /**
     * Keyed by ad type, with at most one listener per type; a later set replaces the earlier one.
     */
    private static SparseArray<LoadListener> loadListeners = new SparseArray<>();
    private static SparseArray<CloseListener> closeListeners = new SparseArray<>();
    private static SparseArray<ShowListener> showListeners = new SparseArray<>();
    /**
     * Per instance, unlike the static maps above; only chains started by this instance's prepare
     * read it.
     */
    private SparseArray<ImpressionListener> impressionListeners = new SparseArray<>();

    public AdManager(Context context) {
        this.context = context;
        requestPool = new AdRequestPool(context);
    }

    /**
     * Called by the request pool after a load. The pooled time is stamped before add, and add
     * trims at once, so adding to a key that already holds three ads can make trim drop one of
     * them.
     */
    public static void recordLoaded(int type, AdSource adSource) {
        AdAnalytics.trackLoad(adSource);
        adSource.setPooledAt(System.currentTimeMillis());
        adPool.add(adSource);
        AdAnalytics.logLoad(type, adSource.getConfig().getKind(), adSource.getConfig().getIndex());
    }

    public static void recordFailed(int type, AdSource s, String reason) {
        AdAnalytics.trackError(s, reason);
        AdAnalytics.logError(type, s.getConfig().getKind(), s.getConfig().getIndex(), reason);
    }

    // tries the entries of a position one after another until a request is started
    private void requestNext(final int type, final ArrayList<AdUnitKey> list, final AtomicInteger position, AdRequestListener mainListener) {
        // position has run past the last entry, so every entry was tried or passed over; the
        // failure is reported once and the chain ends.
        if (list.size() <= position.get()) {
            AdAnalytics.reportErrorEvent("all_request_error", AdAnalytics.positionName(type));
            return;
        }
        // Checked before each attempt: if any key in the list still has an ad that reports
        // isUnshown, no new request is made and the chain ends.
        if (adPool.hasUnusedAd(list)) {
            String tip = " prepare " + AdAnalytics.positionName(type) + " adpool have unused one";
            Logger.logWarn("UmReport", tip);
            return;
        }
        // getAndIncrement advances the shared counter, so a later skip or failure callback resumes
        // at the following entry. With three entries and position 0, this takes entry 0 and leaves
        // position at 1.
        AdUnitKey key = list.get(position.getAndIncrement());
        // A kind of 0 ends the chain here without trying later entries or reporting anything.
        if (key.getKind() == 0) {
            return;
        }
        // The same key is already loading. Attach to it instead of starting a second request. A
        // listener already registered under type is replaced.
        if (requestPool.isActive(key)) {
            requestPool.addListener(key, type, mainListener);
            String tip = " prepare " + AdAnalytics.positionName(type) + " requestpool have the same one";
            Logger.logWarn("UmReport", tip);
            return;
        }
        // A null from the factory, like an invalid config below, is sent as an event and the chain
        // recurses straight to the next entry on the same call stack.
        AdRequest2 request = AdFactory.createAd(key);
        if (request == null) {
            HashMap<String, String> map = new HashMap();
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                map.put("vName_adSource", info.versionName + "_" + AdAnalytics.sourceName(key.getKind()));
            } catch (Exception e) {
            }
            // If the package lookup throws, the event is still sent with an empty map.
            MobclickAgent.onEvent(context, "NoSuchRequestError", map);
            requestNext(type, list, position, mainListener);
            return;
        }
        if (!request.isConfigValid()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ad_msg", type + "__" + key.toString());
            MobclickAgent.onEvent(context, "null_ad_id_count", map);
            requestNext(type, list, position, mainListener);
            return;
        }
        //start request
        request.setType(type);
        //all request will add to requestPool
        requestPool.addListener(key, type, mainListener);
        // During a cool-down, load calls back onRequestSkipped synchronously, which re-enters
        // requestNext with the next entry.
        requestPool.load(request);
    }

    /**
     * A click takes the ad out of the pool so getAd and hasUnusedAd no longer see it, then calls
     * the close listener registered for the ad's type.
     */
    public static void recordClicked(AdSource s) {
        AdAnalytics.trackClick(s);

        AdAnalytics.logClick(s.getType(), s.getConfig().getKind(), s.getConfig().getIndex());
        adPool.remove(s);
        CloseListener listener = closeListeners.get(s.getType());
        if (listener != null) {
            listener.onClose();
        }
    }

    public static void recordShown(AdSource s) {
        AdAnalytics.trackShow(s);
        AdAnalytics.logShow(s.getType(), s.getConfig().getKind(), s.getConfig().getIndex(), s.getShownAt());

        // The old shown time is logged first. Once stamped, the ad loses the exemption trim gives
        // to a shown time of 0.
        s.setShownAt(System.currentTimeMillis());
        ShowListener listener = showListeners.get(s.getType());
        if (listener != null) {
            listener.onShow();
        }
        // kinds 2, 8 and 12 leave the pool once shown
        switch (s.getConfig().getKind()) {
            case 2:
            case 8:
            case 12:
                adPool.remove(s);
                AdConfig.markShown(2);
                break;

            case 3:
            case 9:
                AdConfig.markShown(3);
                break;

            default:
                break;
        }
        // Index 4 leaves the pool on show whatever its kind; if the switch already removed the ad,
        // this remove finds nothing and changes nothing.
        if (s.getConfig().getIndex() == 4) {
            adPool.remove(s);
        }
    }

    /**
     * A dismiss notifies the load listener registered for the ad's type and leaves the pool
     * unchanged.
     */
    public static void recordDismissed(AdSource s) {
        AdAnalytics.logDismiss(s.getType(), s.getConfig().getKind(), s.getConfig().getIndex());
        LoadListener listener = loadListeners.get(s.getType());
        if (listener != null) {
            listener.onLoad();
        }
    }

    /**
     * Nothing happens when ads are disabled. Each call starts a new chain with its own position at
     * 0, so two calls for the same type run two chains over the same list.
     */
    public void prepare(final int type) {
        if (AppInstallUtil.isAdEnabled(context)) {
            adPool.trim();
            final Runnable internal = new Runnable() {
                @Override
                public void run() {
                    String tip = " prepare " + AdAnalytics.positionName(type);
                    Logger.logInfo("UmReport", tip);

                    // The entry list is read on the new thread; a missing or empty list ends the
                    // call with no request and no error report.
                    final ArrayList<AdUnitKey> list = AdLoader.loadAdEntries(type);
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    final AtomicInteger position = new AtomicInteger(0);
                    // From here requestNext and the request pool are driven from the main looper
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // One listener serves the whole chain: a skip or failure calls
                            // requestNext again with the same list and position, while a load ends
                            // the chain and only passes the ad to this instance's impression
                            // listener for the type.
                            AdRequestListener listener = new AdRequestListener() {
                                @Override
                                public void onRequestSkipped(AdRequest2 request) {
                                    requestNext(type, list, position, this);
                                }

                                @Override
                                public void onAdLoaded(AdRequest2 request, AdSource adSource) {
                                    ImpressionListener listener = impressionListeners.get(type);
                                    if (listener != null) {
                                        listener.onImpression(adSource);
                                    }
                                }

                                @Override
                                public void onAdFailed(AdRequest2 request, AdSource adSource, String reason) {
                                    requestNext(type, list, position, this);
                                }
                            };
                            requestNext(type, list, position, listener);
                        }
                    });
                }
            };
            new Thread(internal).start();
        }

    }

    public void setCloseListener(int type, CloseListener listener) {
        closeListeners.put(type, listener);
    }

    public void setLoadListener(int type, LoadListener listener) {
        loadListeners.put(type, listener);
    }

    public void setImpressionListener(int type, ImpressionListener listener) {
        this.impressionListeners.put(type, listener);
    }

    /**
     * Gathers the pooled ads of every entry for the type, each list trimmed first by getAds, sorts
     * them with TIME_COMPARATOR and returns the first without removing it from the pool. Returns
     * null when the list is missing or no key has ads.
     */
    public AdSource getAd(int type) {
        ArrayList<AdUnitKey> list = AdLoader.loadAdEntries(type);
        if (list == null) {
            return null;
        }
        ArrayList<AdSource> allAds = new ArrayList<>();
        for (AdUnitKey key : list) {
            ArrayList<AdSource> ads = adPool.getAds(key);
            if (ads != null) {
                allAds.addAll(ads);
            }
        }
        if (allAds.size() == 0) {
            return null;
        } else {
            Collections.sort(allAds, AdSource.TIME_COMPARATOR);
            return allAds.get(0);
        }
    }


    public void removeImpressionListener(int type) {
        impressionListeners.remove(type);
    }

    public void removeLoadListener(int type) {
        loadListeners.remove(type);
    }

    public void removeShowListener(int type) {
        showListeners.remove(type);
    }

    public void removeCloseListener(int type) {
        closeListeners.remove(type);
    }

    public interface CloseListener {
        void onClose();
    }

    public interface ShowListener {
        void onShow();
    }

    public interface LoadListener {
        void onLoad();
    }

    public interface ImpressionListener {
        void onImpression(AdSource s);
    }
}
