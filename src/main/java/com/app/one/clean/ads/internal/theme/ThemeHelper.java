/*
 * Single place that names the ad screens' background drawable.
 */
package com.app.one.clean.ads.internal.theme;

import com.app.one.clean.R;

/**
 * The background of the ad screens.
 */
public class ThemeHelper {

    public static int getThemeBackground() {
        return R.drawable.ads_theme_background;
    }
}
