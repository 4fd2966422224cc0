/*
 * Abstract body source: subclasses supply an opened stream a() and a byte length b(), and c()
 * returns the stream callers read, applying the offset and listener held here.
 */
package com.mob.tools.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public abstract class c {

	private long a;
	private m b;
	
	protected abstract InputStream a() throws FileNotFoundException, UnsupportedEncodingException;

	public void a(long offset) {
		this.a = offset;
	}

	public void a(m listener) {
		this.b = listener;
	}

	protected abstract long b() throws UnsupportedEncodingException;

	public InputStream c() throws IOException {
		// Each call opens a new underlying stream, wraps it in a_2 and hands it the listener set
		// by a(m).
		a_2 is = new a_2(a());
		is.a(b);
		// A zero or negative offset from a(long) skips nothing.
		if (a > 0) {
			is.skip(a);
		}
		return is;
	}

}
