// Stand-in for the MoPub SDK (com.mopub.nativeads.NativeErrorCode), written for this project: the
// codes the stand-in's native requests fail with.
package com.mopub.nativeads;

public enum NativeErrorCode {
    /**
     * MoPub's enum has more codes, such as NETWORK_NO_FILL.
     */
    NETWORK_INVALID_REQUEST,
    NATIVE_RENDERER_CONFIGURATION_ERROR
}
