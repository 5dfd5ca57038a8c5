/*
 * Holds show and click counters with their limits and time window. The string constructor parses
 * them from one comma-separated string, and toConfigString writes them back in the same field
 * order.
 */
package com.app.one.clean.ads.internal.bean;

import com.app.one.clean.common.util.StringUtils;

public class FrequencyConfig {

    public int showCount = 0;

    public int clickCount = 0;

    public int hours = 24;

    public int maxShows = 1;

    public int maxClicks = 1;

    public FrequencyConfig() {
    }

    public FrequencyConfig(String strConfig) {
        if (!StringUtils.isEmpty(strConfig)) {
            String[] arrs = strConfig.split(",");
            // Any count other than exactly five fields leaves every default in place. A bad number
            // stops parsing midway, so for "2,x,24,3,1" showCount becomes 2 and the rest keep
            // their defaults.
            if (arrs != null && arrs.length == 5) {
                try {
                    showCount = Integer.valueOf(arrs[0]);
                    clickCount = Integer.valueOf(arrs[1]);
                    hours = Integer.valueOf(arrs[2]);
                    maxShows = Integer.valueOf(arrs[3]);
                    maxClicks = Integer.valueOf(arrs[4]);
                } catch (Exception e) {
                    //NO-OP
                }

            }
        }
    }

    public String toConfigString() {
        StringBuilder sb = new StringBuilder();
        sb.append(showCount).append(",");
        sb.append(clickCount).append(",");
        sb.append(hours).append(",");
        sb.append(maxShows).append(",");
        sb.append(maxClicks);
        return sb.toString();
    }

    public void reset() {
        showCount = 0;
        clickCount = 0;
        hours = 24;
        maxShows = 1;
        maxClicks = 1;
    }

}
