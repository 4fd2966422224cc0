/*
 * Apache HttpClient request that sends the PATCH method and, being entity-enclosing, can carry a
 * body.
 */
package com.mob.tools.a;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class g extends HttpEntityEnclosingRequestBase {

	public g() {
		super();
	}

	public g(final String uri) {
		super();
		setURI(URI.create(uri));
	}

	public String getMethod() {
		return "PATCH";
	}
}
