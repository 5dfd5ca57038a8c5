// Stand-in for the Kuklu native-ad SDK (obfuscated com.kuklu.nativeads.d, the base native ad),
// written for this project.
package com.kuklu.nativeads;

public abstract class d {
}
