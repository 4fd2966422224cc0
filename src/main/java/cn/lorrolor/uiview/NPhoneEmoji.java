package cn.lorrolor.uiview;

/**
 * Keeps the phone's emoji through the chat services, which store text in three-byte UTF-8: each
 * character outside the basic plane is sent as "[e]" + its code point in hex + "[/e]" and turned
 * back when shown.
 */
public class NPhoneEmoji {
    private static final String OPEN = "[e]";
    private static final String CLOSE = "[/e]";

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp)) {
                sb.append(OPEN).append(Integer.toHexString(cp)).append(CLOSE);
            } else {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        while (true) {
            int open = text.indexOf(OPEN, from);
            int close = open < 0 ? -1 : text.indexOf(CLOSE, open);
            if (close < 0) {
                sb.append(text, from, text.length());
                return sb.toString();
            }
            sb.append(text, from, open);
            String hex = text.substring(open + OPEN.length(), close);
            try {
                sb.appendCodePoint(Integer.parseInt(hex, 16));
            } catch (IllegalArgumentException e) {
                sb.append(text, open, close + CLOSE.length());
            }
            from = close + CLOSE.length();
        }
    }
}
