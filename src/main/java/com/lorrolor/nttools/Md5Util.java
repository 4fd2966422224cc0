/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package com.lorrolor.nttools;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String token) {

        // Null or empty input gives an empty string, not the hash of no bytes.
        if (TextUtils.isEmpty(token))
            return "";

        MessageDigest digest = null;
        String md5str = "";

        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(token.getBytes());

            byte[] bs = digest.digest();

            for (int i = 0; i < bs.length; i++) {

                int intvalue = bs[i] & 0xff;

                String hex = Integer.toHexString(intvalue);

                // Pads single-digit bytes, e.g. 0x0a gives "0a", which keeps the result 32
                // characters long.
                md5str += (hex.length() == 1) ? "0" + hex : hex;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5str;

    }

}
