// Stand-in for the MoPub SDK (com.mopub.nativeads.BaseNativeAd), written for this project: the
// common type of loaded native ads.
package com.mopub.nativeads;

/**
 * MoPub's class also declares abstract prepare, clear and destroy methods.
 */
public abstract class BaseNativeAd {
}
