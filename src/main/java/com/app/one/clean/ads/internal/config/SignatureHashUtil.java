/*
 * Turns the app's signing certificate into a hex string: getAppSignature reads the first
 * certificate's char form from PackageManager, and md5Hex hashes a string into 32 lowercase hex
 * characters. AdConfigManager chains the two to derive its decryption key.
 */
package com.app.one.clean.ads.internal.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHashUtil {

    public static String getAppSignature(Context pContext, String packName) {
        // Starts as an empty string and is returned unchanged when the lookup throws, for example
        // when the package is not installed.
        String sign = "";
        try {
            PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(packName, PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is used, so additional certificates do not affect the
            // result.
            sign = new String(signatures[0].toChars());
        } catch (Exception e) {

        }
        return sign;
    }

    public static String md5Hex(String text) {
        String result = null;
        try {
            // getBytes uses the platform default charset, so the hash is of those bytes rather
            // than of a fixed encoding.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                String hexString = Integer.toHexString(bytes[i] & 0xFF);
                // toHexString drops leading zeros, so byte 0x0A gives "a", which is padded to "0a"
                // to keep exactly two characters per byte.
                if (hexString.length() == 1) {
                    hex.append(0);
                }

                hex.append(hexString);
            }
            result = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return result;

    }

}
