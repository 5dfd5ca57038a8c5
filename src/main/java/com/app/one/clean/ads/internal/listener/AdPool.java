/*
 * Holds loaded ads in lists keyed by their config and keeps each list small. add appends and
 * trims, getAds trims before returning a list, and hasUnusedAd reads through getAds, so reads and
 * writes first drop expired ads and cap the list. Lists are handed out directly, so callers see
 * later changes.
 */
package com.app.one.clean.ads.internal.listener;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class AdPool {


    private static final String TAG = AdPool.class.getSimpleName();

    /**
     * A list is created on the first add for its key and stays in the map even after it becomes
     * empty.
     */
    HashMap<AdUnitKey, ArrayList<AdSource>> adMap = new HashMap<>();

    ArrayList<AdSource> getAds(AdUnitKey key) {
        trim();
        return adMap.get(key);
    }

    // drops expired ads and keeps at most three per key, sparing ads whose shown time is 0
    public void trim() {
        for (ArrayList<AdSource> ads : adMap.values()) {
            if (ads == null) {
                continue;
            }

            // Expired ads are collected first and removed with one removeAll so the index loop
            // over the list is not disturbed.
            ArrayList<AdSource> expired = new ArrayList<>();
            for (int i = 0; i < ads.size(); i++) {
                AdSource ad = ads.get(i);
                if (ad.isExpired()) {
                    expired.add(ad);
                }
            }
            ads.removeAll(expired);

            for (int i = 0; i < ads.size(); i++) {
                if (ads.size() <= 3) {
                    break;
                }
                // After sorting, removal takes ads from the front of the TIME_COMPARATOR order,
                // passing over ads whose shown time is 0.
                Collections.sort(ads, AdSource.TIME_COMPARATOR);
                int removeCount = 0;
                // With five ads where the first has shown time 0, index 0 is skipped and the next
                // two are removed, leaving three. If every ad has shown time 0, none is removed.
                while (ads.size() > 3 && removeCount < ads.size()) {
                    AdSource ad = ads.get(removeCount);
                    if (ad.getShownAt() == 0) {
                        removeCount++;
                        continue;
                    }
                    if (removeCount < ads.size()) {
                        ads.remove(removeCount);
                    }
                }
            }
        }
    }

    /**
     * Finds the list by the ad's own config; an ad that is in no list is ignored.
     */
    public void remove(AdSource ad) {
        AdUnitKey key = ad.getConfig();
        ArrayList<AdSource> ads = adMap.get(key);
        if (ads != null) {
            ads.remove(ad);
        }
    }

    /**
     * True as soon as one key's trimmed list holds an ad whose config equals that key and which
     * reports isUnshown.
     */
    boolean hasUnusedAd(ArrayList<AdUnitKey> adEntries) {
        for (AdUnitKey key : adEntries) {
            ArrayList<AdSource> list = getAds(key);
            if (list == null) {
                continue;
            }
            for (AdSource ad : list) {
                if (key.equals(ad.getConfig()) && ad.isUnshown()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void add(AdSource ad) {

        AdUnitKey key = ad.getConfig();
        ArrayList<AdSource> ads = adMap.get(key);
        if (ads == null) {
            ads = new ArrayList<>();
            adMap.put(key, ads);
        }
        ads.add(ad);
        trim();
    }

}
