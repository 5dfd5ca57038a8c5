/*
 * Maps a config row's partner kind to the unit id used when the row carries none.
 */
package com.app.one.clean.ads.external.config;

import android.content.Context;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.db.GgclBean;
import com.app.one.clean.main.GoGoCleanerApplication;

/**
 * The unit id of an ad-config row that names none: Facebook kinds use "<app id>_<position>", the
 * other networks one id each from the resources. An unknown kind gets "".
 */
public class AdUnitIds {

    public static String getUnitId(GgclBean config) {
        // Reads the static application context; getString and getFacebookAppId both need it
        // non-null, so this must run after the application has set it.
        Context context = GoGoCleanerApplication.appContext;
        switch (config.partner) {
            case 1:
            case 2:
            case 3:
                // Position 10 with a Facebook kind gives "<app id>_10", so each position has its
                // own id while kinds 1, 2 and 3 at one position share it.
                return AdConfig.getFacebookAppId(context) + "_" + config.position;
            case 4:
            case 12:
                return context.getString(R.string.mopub_unit_id);
            case 5:
                return context.getString(R.string.applovin_placement_id);
            case 6:
            case 8:
            case 9:
                return context.getString(R.string.admob_unit_id);
            default:
                return "";
        }
    }
}
