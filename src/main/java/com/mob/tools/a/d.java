/*
 * Response view implemented by e over an Apache HttpResponse and f over an HttpURLConnection:
 * status, body stream, error stream and headers.
 */
package com.mob.tools.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface d {

	int a() throws IOException;

	InputStream b() throws IOException;

	InputStream c() throws IOException;

	Map<String, List<String>> d();

}
