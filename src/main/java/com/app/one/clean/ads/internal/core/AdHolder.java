/*
 * Pairs an AdSource with the context used to render it; subclasses create the views first and then
 * bind the ad data into them.
 */
package com.app.one.clean.ads.internal.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Renders one source's data: createView inflates the views, bindAd fills them with the data.
 */
public abstract class AdHolder {

    public AdSource source;
    protected Context context;

    public AdHolder(AdSource source, Context context) {
        this.source = source;
        this.context = context;
    }

    public abstract View createView(ViewGroup container);

    public abstract View bindAd(Object object);
}
