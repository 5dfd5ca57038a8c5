/*
 * Callback through which one ad request reports how it ended; a load and a failure both name the
 * AdSource involved, and a failure also carries a reason text.
 */
package com.app.one.clean.ads.internal.core;

/**
 * Result of one AdRequest2. onRequestSkipped means the request ended without a result (skipped),
 * so a chain moves on; onAdLoaded and onAdFailed carry the source.
 */
public interface AdRequestListener {

    void onRequestSkipped(AdRequest2 request);

    void onAdLoaded(AdRequest2 request, AdSource adSource);

    void onAdFailed(AdRequest2 request, AdSource adSource, String reason);
}
