/*
 * Scans the message with one regex, turning the text between matches into plain segments and each
 * match into a link or picture segment. Each segment is a JSON object with a fixed text size of
 * 14. Example: "hi <img src='a.png'> there" yields "hi ", an image a.png, and " there".
 */
package cn.lorrolor.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a received text into the rich-text segments the text rows draw: plain text, links
 * ({@code <a href="url">text</a>}, richType "link") and pictures ({@code <img src="url">},
 * richType "image" with its imgUrl).
 */
public class RichTextBean {
    /**
     * Group 1 is the href and group 2 the link text; group 3 is the img src. DOTALL lets link text
     * span lines, and the lazy .*? stops at the first </a>.
     */
    private static final Pattern TAG = Pattern.compile(
            "<a\\s[^>]*href=[\"']([^\"']*)[\"'][^>]*>(.*?)</a>|<img\\s[^>]*src=[\"']([^\"']*)[\"'][^>]*/?>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public JSONArray parseRichText(String message) {
        JSONArray segments = new JSONArray();
        // Null yields an empty array.
        if (message == null) {
            return segments;
        }
        try {
            Matcher m = TAG.matcher(message);
            int from = 0;
            while (m.find()) {
                // Skips empty text between adjacent tags.
                if (m.start() > from) {
                    segments.put(segment(message.substring(from, m.start()), "", ""));
                }
                if (m.group(1) != null) {
                    segments.put(segment(m.group(2), "link", m.group(1)));
                } else {
                    // An image has empty text, and its URL goes into both data and imgUrl.
                    segments.put(segment("", "image", m.group(3)).put("imgUrl", m.group(3)));
                }
                from = m.end();
            }
            // Adds the trailing text. It also adds the whole message as one plain segment when
            // nothing matched, including an empty message.
            if (from < message.length() || segments.length() == 0) {
                segments.put(segment(message.substring(from), "", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return segments;
    }

    private static JSONObject segment(String text, String richType, String data) throws JSONException {
        JSONObject segment = new JSONObject();
        segment.put("text", text);
        segment.put("textSize", 14);
        segment.put("textStyles", "");
        segment.put("richType", richType);
        segment.put("data", data);
        return segment;
    }
}
