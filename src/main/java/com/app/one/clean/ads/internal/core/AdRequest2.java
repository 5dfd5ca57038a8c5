/*
 * Base of all network loaders: holds the unit key and the position, and requestAd hands the work
 * to the subclass's performRequest with the caller's listener. Subclasses may override
 * getDelayMillis, and isConfigValid lets callers skip keys without a unit id.
 */
package com.app.one.clean.ads.internal.core;

import android.content.Context;
import android.text.TextUtils;

import com.app.one.clean.main.GoGoCleanerApplication;

/**
 * One load of one ad unit. Each network's loader implements performRequest and reports to the
 * listener.
 */
public abstract class AdRequest2 {

    protected AdUnitKey config;
    /**
     * 0 until setType is called.
     */
    private int type;

    public AdRequest2(AdUnitKey config) {
        this.config = config;
    }

    public AdUnitKey getConfig() {
        return config;
    }

    /** The position (slot) the request is made for. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void requestAd(Context context, AdRequestListener listener) {
        performRequest(context, listener);
    }

    public abstract void performRequest(Context context, AdRequestListener listener);

    public boolean isConfigValid() {
        // False for a null key and for a null or "" unit id.
        return config != null && !TextUtils.isEmpty(config.getUnitId());
    }

    /** Cool-down after a result, in ms; 0 means none. */
    public long getDelayMillis() {
        return 0;
    }

    /** Whether the package name the ad SDK sees is the app's own. */
    public boolean isPnMatched() {
        // False while appCtx is null; otherwise compares appCtx.getPn() with the real package
        // name.
        return GoGoCleanerApplication.appCtx != null
                && GoGoCleanerApplication.appCtx.getPn().equals(GoGoCleanerApplication.appContext.getPackageName());
    }
}
