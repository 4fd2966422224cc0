/*
 * String-backed source: a(String) appends text and returns this for chaining. Both a() and b()
 * re-encode the accumulated text as UTF-8 on each call.
 */
package com.mob.tools.a;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class p extends c {

	private StringBuilder a = new StringBuilder();

	public p a(String s) {
		a.append(s);
		return this;
	}

	protected InputStream a() throws UnsupportedEncodingException {
		String s = a.toString();
		return new ByteArrayInputStream(s.getBytes("utf-8"));
	}

	protected long b() throws UnsupportedEncodingException {
		String s = a.toString();
		// The length counts UTF-8 bytes, not chars, so "é" gives 2.
		return s.getBytes("utf-8").length;
	}

	public String toString() {
		return a.toString();
	}
}
