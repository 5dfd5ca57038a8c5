/*
 * Recognises positions 3, 4, 6 and 9 only; any other number, known or not, returns false.
 */
package com.app.one.clean.ads.external.config;

/**
 * The finish-page positions, whose ads sit under the finish animation and use the layouts without
 * a cover image.
 */
public class AnimPositions {

    public static boolean isAnimPosition(int position) {
        switch (position) {
            case 3:
            case 4:
            case 6:
            case 9:
                return true;
            default:
                return false;
        }
    }
}
