/*
 * Holder base for full-screen ads: subclasses must expose the view they built so that it can be
 * shown outside any container.
 */
package com.app.one.clean.ads.internal.core;

import android.content.Context;
import android.view.View;

/**
 * A holder whose view is shown by InterstitialActivity.
 */
public abstract class ViewAdHolder extends AdHolder {

    public ViewAdHolder(AdSource source, Context context) {
        super(source, context);
    }

    public abstract View getView();
}
