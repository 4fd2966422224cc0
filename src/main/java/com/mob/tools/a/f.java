/*
 * Adapts an HttpURLConnection to d, with each method delegating straight to the connection.
 * Because of this, a() may send the request if it has not been sent yet.
 */
package com.mob.tools.a;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class f implements d {

	private HttpURLConnection a;

	public f(HttpURLConnection huc) {
		this.a = huc;
	}

	public int a() throws IOException {
		return a.getResponseCode();
	}

	public InputStream b() throws IOException {
		return a.getInputStream();
	}

	public InputStream c() {
		// getErrorStream gives null when the server sent no error body.
		return a.getErrorStream();
	}

	public Map<String, List<String>> d() {
		return a.getHeaderFields();
	}

}
