/*
 * Decrypts config data with an AES key cut from a hex string, returning null on any failure.
 */
package com.app.one.clean.ads.internal.config;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config service's encoding of its data field: Base64 of AES (ECB, PKCS5 padding) whose key is
 * the first 16 characters of an MD5 hex string.
 */
public class ConfigCrypto {

    /**
     * Returns the plain text, or null when the key is too short or the data does not decrypt.
     */
    public static String decrypt(String md5Hex, String base64) {
        try {
            // The first 16 characters become 16 UTF-8 bytes, an AES-128 key; a string shorter than
            // 16 makes substring throw, and the catch turns that into null.
            SecretKeySpec key = new SecretKeySpec(md5Hex.substring(0, 16).getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            // Every exception, whether from the key, the Base64 input or the padding, ends here
            // and its cause is not kept.
            return null;
        }
    }
}
