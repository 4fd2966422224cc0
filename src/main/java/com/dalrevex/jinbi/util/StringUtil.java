/*
 * Groups unrelated string helpers for styled text, random nonces and values pulled out of URLs and
 * lines. Only parseQueryParams and extractQuery work together: extractQuery supplies the query
 * text that parseQueryParams splits into a map.
 */
package com.dalrevex.jinbi.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static SpannableString highlightText(String content, int startIndex, int endIndex, int color, int fontSize) {
        return highlightText(content, startIndex, endIndex, color, fontSize, false);
    }

    public static SpannableString highlightText(String content, int startIndex, int endIndex, int color, int fontSize, boolean isBold) {
        SpannableString spannableString = new SpannableString(content);
        // The indices are end-exclusive, and a range outside the content makes setSpan throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The font size is in dp, because the span's dip flag is true; zero or a negative size
        // leaves the size unchanged.
        if (fontSize > 0)
            spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isBold)
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),  startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String createNonce() {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.trim();
        // A 36-character UUID becomes 32 hex characters.
        uuid = uuid.replaceAll("-", "");
        return uuid;
    }

    /**
     * 从地址解析出参
     *
     * @param url 地址
     * @return 参数
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> map = new HashMap<>();
        String paramsStr = extractQuery(url);
        if (paramsStr == null) return map;

        // Example: "x?ID=5&Flag" gives {id=5, flag=""}. A later duplicate key overwrites an
        // earlier one, values are not URL-decoded, and "a=b=c" keeps only "b".
        String[] tmps = paramsStr.split("[&]");
        for (String s : tmps) {
            String[] tmps2 = s.split("[=]");
            if (tmps2.length > 1) {
                map.put(tmps2[0].toLowerCase(), tmps2[1]);
            } else if (!"".equals(tmps2[0])) {
                map.put(tmps2[0].toLowerCase(), "");
            }
        }
        return map;
    }

    public static int parseLastInteger(String line) {
        int result = 0;
        // \d* also matches empty strings, which the loop skips. "page 12 of 34" returns 34, text
        // without digits returns 0, and a run too large for int throws NumberFormatException.
        Pattern p = Pattern.compile("\\d*");
        Matcher m = p.matcher(line);
        while (m.find()) {
            if (!"".equals(m.group())) {
                result = Integer.parseInt(m.group());
            }
        }
        return result;
    }

    private static String extractQuery(String url) {
        // The URL keeps its case; keys are lowercased by the caller. Anything after a
        // second "?" is dropped.
        url = url.trim();
        String[] strings = url.split("[?]");
        // Both "?" and "x?" return null, because split drops the trailing empty part.
        if (url.length() > 1 && strings.length > 1) {
            String nameValues = strings[1];
            if (nameValues != null) {
                return nameValues;
            }
        }
        return null;
    }
}
