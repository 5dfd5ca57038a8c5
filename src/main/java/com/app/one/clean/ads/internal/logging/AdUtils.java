/*
 * Static helpers for the ad screens: dp and px conversion by display density, and a factory for a
 * full-screen popup.
 */
package com.app.one.clean.ads.internal.logging;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AdUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: at density 2.75, 10 dp gives 27.5, which becomes 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float px) {
        // The reverse: 28 px at density 2.75 gives 10.18, which becomes 10 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** A full-screen, focusable popup holding the view; it closes on an outside touch. */
    public static PopupWindow createPopupWindow(View view, Context context) {
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent background keeps the view's own look while giving the popup a drawable for
        // its outside-touch handling.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
