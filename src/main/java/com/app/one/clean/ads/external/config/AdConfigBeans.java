/*
 * Builds a default ad chain for a position from a fixed list of kinds, one GgclBean per kind,
 * ranked in list order.
 */
package com.app.one.clean.ads.external.config;

import com.app.one.clean.ads.internal.db.GgclBean;

import java.util.ArrayList;

/**
 * The ad chain of a position when the ad-config table holds none: full-screen positions try the
 * interstitial kinds first, every other position the kinds that render into a container.
 */
public class AdConfigBeans {

    private static final int DEFAULT_STYLE = 1;
    private static final int[] FULL_SCREEN_KINDS = {2, 8, 12, 1, 5};
    private static final int[] BANNER_KINDS = {1, 6, 4, 5, 3, 9};

    private static boolean isFullScreenPosition(int position) {
        switch (position) {
            case 10:
            case 11:
            case 13:
            case 25:
            case 38:
                return true;
            default:
                return false;
        }
    }

    public static ArrayList<GgclBean> buildConfigs(int position) {
        // Position 25 is full-screen and gets FULL_SCREEN_KINDS; position 1 falls to the default
        // branch and gets BANNER_KINDS.
        int[] kinds = isFullScreenPosition(position) ? FULL_SCREEN_KINDS : BANNER_KINDS;
        ArrayList<GgclBean> configs = new ArrayList<>();
        for (int i = 0; i < kinds.length; i++) {
            GgclBean bean = new GgclBean();
            bean.position = position;
            bean.style = DEFAULT_STYLE;
            bean.partner = kinds[i];
            // Priority is 1-based and follows array order, so kind 2 ranks first at full-screen
            // positions.
            bean.priority = i + 1;
            // Decimal strings joined together: position 10, partner 2 and style 1 give "1021".
            bean.key = bean.position + "" + bean.partner + "" + bean.style;
            configs.add(bean);
        }
        return configs;
    }
}
