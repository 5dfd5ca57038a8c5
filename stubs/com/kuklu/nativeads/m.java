// Stand-in for the Kuklu native-ad SDK (obfuscated com.kuklu.nativeads.m, the loaded native ad),
// written for this project: only the members the app calls. Its renderer makes and fills the view;
// a tap on a prepared view is the ad's click.
package com.kuklu.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class m {
    private final k renderer;
    private final d ad;
    private a listener;

    /** Event listener: b is the click, a the impression. */
    public interface a {
        void b(View view);

        void a(View view);
    }

    m(k renderer, d ad) {
        this.renderer = renderer;
        this.ad = ad;
    }

    /** Sets the event listener. */
    public void a(a listener) {
        this.listener = listener;
    }

    /** The renderer. */
    public k a() {
        return renderer;
    }

    /** Creates the ad view. */
    public View a(Context context, ViewGroup parent) {
        return renderer.a(context, parent);
    }

    /** Prepares the view: a tap on it is the click. */
    public void b(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v);
                }
            }
        });
    }

    /** Renders the ad into the view. */
    @SuppressWarnings("unchecked")
    public void a(View view) {
        renderer.a(view, ad);
    }
}
