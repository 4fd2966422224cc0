/*
 * Splits a URL string once, in the constructor, into protocol, host, path, ref and query using
 * java.net.URL, and also keeps the raw string. equals compares hosts only, so two Urls that differ
 * in protocol, path or query still count as equal.
 */
package com.dalrevex.jinbi.model;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URL;

public class Url {

    private String protocol;
    private String host;
    private String url;
    private String path;
    private String ref;
    private String query;

    public Url(String url) {
        this.url = url;
        parseUrl(url);
    }

    private void parseUrl(String url) {
        try {
            URL newUrl = new URL(url);
            this.protocol = newUrl.getProtocol();
            this.host = newUrl.getHost();
            this.path = newUrl.getPath();
            this.ref = newUrl.getRef();
            this.query = newUrl.getQuery();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            if (o instanceof Url) {
                Url urlObj = (Url) o;
                // A null or empty host makes equals return false, even against the same instance.
                // Any two Urls whose host is the same non-empty string compare equal, whatever
                // their paths.
                if (!TextUtils.isEmpty(host) && host.equals(urlObj.getHost())) {
                    result = true;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRef() {
        // Adds a leading '#' to the fragment as parsed, because the stored ref does not contain
        // one.
        return "#" + ref;
    }

    public String getUrl() {
        return url;
    }
}
