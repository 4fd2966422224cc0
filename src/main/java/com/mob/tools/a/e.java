/*
 * Adapts an Apache HttpResponse to d. a() reads the code from the status line, and b() and c()
 * both return the entity's content stream. d() rebuilds the headers as a map from name to a list
 * of values.
 */
package com.mob.tools.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

public class e implements d {

	private HttpResponse a;

	public e(HttpResponse response) {
		this.a = response;
	}

	public int a() {
		StatusLine sl = a.getStatusLine();
		return sl.getStatusCode();
	}

	public InputStream b() throws IOException {
		HttpEntity entity = a.getEntity();
		return entity.getContent();
	}

	public InputStream c() throws IOException {
		HttpEntity entity = a.getEntity();
		return entity.getContent();
	}

	public Map<String, java.util.List<String>> d() {
		// Stays null when the response gives no headers array.
		Map<String, java.util.List<String>> map = null;
		Header[] headers = a.getAllHeaders();
		if (headers != null) {
			map = new HashMap<String, java.util.List<String>>();
			for (Header h : headers) {
				java.util.List<String> values = map.get(h.getName());
				if (values == null) {
					values = new java.util.ArrayList<String>();
					// If a header name appears more than once, the values of every occurrence
					// are added to the same list.
					map.put(h.getName(), values);
				}
				// Comma-separated values become separate trimmed entries, e.g. "gzip, deflate"
				// gives ["gzip", "deflate"].
				String[] ss = h.getValue().split(",");
				if (ss != null) {
					for (String s : ss) {
						values.add(s.trim());
					}
				}
			}
		}
		return map;
	}

}
