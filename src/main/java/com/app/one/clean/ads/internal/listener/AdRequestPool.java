/*
 * Starts ad requests and fans their results out to the listeners waiting on the same key. load
 * either skips a request during its key's cool-down or marks it active and calls requestAd with
 * one shared listener. That listener clears the active mark, records any cool-down, reports the
 * result to AdManager and then notifies each per-type listener added through addListener.
 * Listeners are one-shot: the key's set is removed on every result.
 */
package com.app.one.clean.ads.internal.listener;

import android.content.Context;
import android.util.SparseArray;

import com.app.one.clean.ads.external.analytics.AdAnalytics;
import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.logging.Logger;

import java.util.HashMap;

public class AdRequestPool {
    private Context context;

    /**
     * A key stays here from load until its first result callback; AdManager uses it to join a
     * running request instead of starting another.
     */
    private HashMap<AdUnitKey, AdRequest2> activeRequests = new HashMap<>();
    /**
     * Value is the wall-clock time in milliseconds until which new requests for the key are
     * skipped.
     */
    private HashMap<AdUnitKey, Long> coolDowns = new HashMap<>();
    /**
     * Per key, at most one listener per ad type; addListener with the same type replaces the
     * earlier one.
     */
    private HashMap<AdUnitKey, SparseArray<AdRequestListener>> requestListeners = new HashMap<>();

    public AdRequestPool(Context context) {
        this.context = context;
    }

    void load(AdRequest2 request) {
        // During a cool-down no request is made. The key's listeners get onRequestSkipped so their
        // chains move on.
        if (coolDowns.containsKey(request.getConfig())) {
            long cool = coolDowns.get(request.getConfig());
            if (System.currentTimeMillis() < cool) {
                Logger.logWarn("UmReport", " prepare " + AdAnalytics.positionName(request.getType()) + " not cool");
                listener.onRequestSkipped(request);
                return;
            } else {
                coolDowns.remove(request.getConfig());
            }
        }
        // Marked active before requestAd in case a result arrives during that call; the log below
        // shows whether the key is still active afterwards.
        activeRequests.put(request.getConfig(), request);
        //merge listeners to only one
        request.requestAd(context, listener);
        Logger.logInfo("UmReport", request.getClass().getSimpleName() + " , adid[" + request.getConfig().toString() + "], contains it: " + activeRequests.containsKey(request.getConfig()));
    }

    AdRequestListener listener = new AdRequestListener() {
        @Override
        public void onRequestSkipped(AdRequest2 request) {
            activeRequests.remove(request.getConfig());

            // The set is taken out of the map before dispatch, so a listener that registers again
            // while being notified lands in a fresh set that this callback does not clear.
            SparseArray<AdRequestListener> list = getListeners(request);
            requestListeners.remove(request.getConfig());
            for (int i = 0; i < list.size(); i++) {
                list.valueAt(i).onRequestSkipped(request);
            }
        }

        @Override
        public void onAdLoaded(AdRequest2 request, AdSource adSource) {
            // The request's type is copied onto the ad because recordLoaded and the later show,
            // click and dismiss handlers pick listeners by the ad's type.
            if (request != null && adSource != null) {
                adSource.setType(request.getType());
            }

            recordCoolDown(request);
            AdManager.recordLoaded(request.getType(), adSource);

            SparseArray<AdRequestListener> list = getListeners(request);
            requestListeners.remove(request.getConfig());
            for (int i = 0; i < list.size(); i++) {
                list.valueAt(i).onAdLoaded(request, adSource);
            }
        }

        @Override
        public void onAdFailed(AdRequest2 request, AdSource adSource, String reason) {
            if (request != null && adSource != null) {
                adSource.setType(request.getType());
            }

            // Done before the listeners run, so a chain moving on from this failure sees the key
            // as idle and, with a non-zero delay, in cool-down.
            recordCoolDown(request);
            AdManager.recordFailed(request.getType(), adSource, reason);

            SparseArray<AdRequestListener> list = getListeners(request);
            requestListeners.remove(request.getConfig());
            for (int i = 0; i < list.size(); i++) {
                list.valueAt(i).onAdFailed(request, adSource, reason);
            }
        }

        // Creates and stores an empty set when none exists; each caller removes the key's entry
        // right afterwards, so no set is left behind.
        SparseArray<AdRequestListener> getListeners(AdRequest2 request) {
            SparseArray<AdRequestListener> list = requestListeners.get(request.getConfig());
            if (list == null) {
                list = new SparseArray<>();
                requestListeners.put(request.getConfig(), list);
            }
            return list;
        }

        private void recordCoolDown(AdRequest2 request) {
            activeRequests.remove(request.getConfig());
            // With a delay of 30000 at time T, requests for the key are skipped until T plus
            // 30000; a delay of 0 sets no cool-down.
            long cd = request.getDelayMillis();
            if (cd != 0) {
                //a non-zero delay blocks new requests for the same key until it has passed
                coolDowns.put(request.getConfig(), cd + System.currentTimeMillis());
            }
        }
    };


    void addListener(AdUnitKey key, int type, AdRequestListener listener) {
        SparseArray<AdRequestListener> list = requestListeners.get(key);
        if (list == null) {
            list = new SparseArray<>();
            requestListeners.put(key, list);
        }
        list.put(type, listener);
    }

    public boolean isActive(AdUnitKey key) {
        return activeRequests.containsKey(key);
    }


}
