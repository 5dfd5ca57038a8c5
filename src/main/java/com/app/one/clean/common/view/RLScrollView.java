/*
 * A plain ScrollView subclass with only the constructor used when it is inflated from a layout.
 */
package com.app.one.clean.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The home screen's scrolling root.
 */
public class RLScrollView extends ScrollView {

    public RLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
