/*
 * Holds a fast-question lookup and renders it as a form-encoded query string.
 */
package cn.lorrolor.conversation.send;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** The query of a fast-question lookup: the site, the dedicated agent's code and the question. */
public class NFastQuestion {
    private final String siteid;
    private final String cornercode;
    private final String question;

    public NFastQuestion(String siteid, String cornercode, String question) {
        this.siteid = siteid;
        this.cornercode = cornercode;
        this.question = question;
    }

    public String getParam() {
        // Each value is UTF-8 URL-encoded and a null becomes empty. For example, a question "a
        // b&c" comes out as "a+b%26c".
        return "siteid=" + encode(siteid) + "&cornercode=" + encode(cornercode) + "&question=" + encode(question);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch should not be
            // reached.
            return "";
        }
    }
}
