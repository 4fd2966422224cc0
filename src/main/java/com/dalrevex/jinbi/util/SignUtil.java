/*
 * Produces request signatures. It joins map entries in ascending key order, appends a secret part,
 * and MD5-hashes the result into uppercase hex. sign concatenates keys and values directly, adds
 * ApiConstant.SIGN_SALT and uppercases the text before hashing. createSign builds key=value& pairs
 * and uppercases the hash instead.
 */
package com.dalrevex.jinbi.util;

import android.text.TextUtils;

import com.jinbi.network.common.ApiConstant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * 制作签名的工具类，使用说明：
 * 如果需要签名的参数有A,B,C，则签名的规则为md5(toUpperCase(AaaaBbbbCccc + salt))
 */
public class SignUtil {
    /**
     * The digits are uppercase, so md5 output is uppercase hex.
     */
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};


    private static String toHexPair(byte b) {
        int n = b;
        // Java bytes are signed. Adding 256 maps them to 0..255; for example, -16 becomes 240,
        // which is "F0".
        if (n < 0) n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * md5加密
     *
     * @param message 待加密的信息
     * @return 加密后的信息
     */
    public static String md5(String message) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // it.
            return bytesToHex(md5.digest(message.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns null only when the runtime has no MD5 implementation.
        return null;
    }

    public static String sign(Map<String, String> data) {
        Set<String> keySet = data.keySet();
        String[] keyArray = keySet.toArray(new String[0]);
        // Sorting makes the signature independent of the map's iteration order.
        Arrays.sort(keyArray);
        StringBuilder sb = new StringBuilder();
        for (String k : keyArray) {
            // A null value is appended as the text "null".
            sb.append(k).append(data.get(k));
        }

        sb.append(ApiConstant.SIGN_SALT);

        // The whole string, salt included, is uppercased before hashing.
        return md5(sb.toString().toUpperCase());
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(toHexPair(bytes[i]));
        }
        return md5str.toString();
    }

    /**
     * @description 签名Key Md5 方式
     */
    public static String createSign(Map<String, String> data) {
        Set<String> keySet = data.keySet();
        String[] keyArray = keySet.toArray(new String[0]);
        // Example: {b=2, a=1, c=""} becomes "a=1&b=2&" followed by the key part.
        Arrays.sort(keyArray);
        StringBuilder sb = new StringBuilder();
        // Empty values are skipped; the key part always comes last.
        for (int i = 0; i < keyArray.length; i++) {
            String k = keyArray[i];
            String value = data.get(k);
            if (TextUtils.isEmpty(value)) continue;
            sb.append(k).append("=").append(value).append("&");//无需加""
        }
        sb.append("key").append("=").append("YOUR_SIGN_KEY");
        return md5(sb.toString().trim()).toUpperCase();
    }
}
