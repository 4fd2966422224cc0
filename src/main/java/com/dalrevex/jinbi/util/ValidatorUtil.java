/*
 * Checks whether a phone number has exactly 11 characters, and whether a bank card number's last
 * digit equals the Luhn check digit computed over the rest.
 */
package com.dalrevex.jinbi.util;

import android.text.TextUtils;

public class ValidatorUtil {
    /**
     * 是手机号
     */
    public static boolean isMobile(String phoneNum) {
        return !TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11;
    }

    /**
     * 末位校验位是否正确（Luhn 算法）
     */
    public static boolean isBankNumberValid(String idCard) {
        // The last character is excluded, so the check digit is computed from the payload alone.
        char digit = computeCheckDigit(idCard.substring(0, idCard.length() - 1));
        if (digit == 'N') return false;
        return idCard.charAt(idCard.length() - 1) == digit;
    }

    /**
     * 计算校验位，非纯数字时返回 'N'
     */
    public static char computeCheckDigit(String code) {
        if (code == null || code.trim().length() == 0 || !code.matches("\\d+")) return 'N';

        char[] ch = code.trim().toCharArray();
        int sum = 0;
        int k = 0;
        // Doubling starts from the rightmost payload digit, and a doubled value above 9 has its
        // digits summed. Example: "7992739871" gives the check digit '3'.
        for (int i = ch.length - 1; i >= 0; i--, k++) {
            int tmp = ch[i] - '0';
            if (k % 2 == 0) {
                tmp *= 2;
                tmp = tmp / 10 + tmp % 10;
            }
            sum += tmp;
        }
        int check = sum % 10;
        if (check == 0) return '0';
        check = 10 - check;
        return (char)(check + '0');
    }
}
