/*
 * Turns stored ad configs of one type into AdUnitKey entries. loadGgclList reads priority-ordered
 * configs from the database and falls back to the AdConfigBeans defaults. buildAdEntry then fills
 * in each entry's partner, style and unit id.
 */
package com.app.one.clean.ads.internal.logging;

import com.app.one.clean.ads.external.config.AdConfigBeans;
import com.app.one.clean.ads.external.config.AdUnitIds;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.db.GgclBean;
import com.app.one.clean.ads.internal.db.OrmDBHelper;
import com.app.one.clean.common.util.StringUtils;

import java.util.ArrayList;

public class AdLoader {

    public static ArrayList<GgclBean> loadGgclList(int type) {
        ArrayList<GgclBean> configs = null;
        try {

            configs = OrmDBHelper.getHelper().getGgclDao().getGgclListByPriority(type);
            // An empty database result counts as missing, so the built-in configs also stand in
            // for a type with no rows.
            if (configs == null || configs.size() <= 0) {
                configs = AdConfigBeans.buildConfigs(type);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A database error is treated the same as an empty result.
            configs = AdConfigBeans.buildConfigs(type);
        }
        return configs;
    }

    /**
     * Builds one ad entry per config of the given type; the built-in configs stand in when the
     * database holds none or cannot be read.
     */
    public static ArrayList<AdUnitKey> loadAdEntries(int type) {
        ArrayList<GgclBean> configs = loadGgclList(type);
        if (configs == null) {
            return null;
        }
        ArrayList<AdUnitKey> adEntries = new ArrayList<AdUnitKey>();
        // Entries keep the order of the config list, which is the database's priority order when
        // the database supplied it.
        for (GgclBean config : configs) {
            adEntries.add(buildAdEntry(config));
        }
        return adEntries;
    }

    private static AdUnitKey buildAdEntry(GgclBean config) {
        AdUnitKey adEntry = new AdUnitKey();
        adEntry.setKind(config.partner);
        adEntry.setIndex(config.style);
        String unitId = OrmDBHelper.getHelper().getGgclDao().getTag(config.position, config.style, config.partner);
        // A unit id stored in the database for this position, style and partner wins; otherwise
        // AdUnitIds supplies one.
        if (StringUtils.isEmpty(unitId)) {
            unitId = AdUnitIds.getUnitId(config);
        }
        adEntry.setUnitId(unitId);
        return adEntry;
    }

}
