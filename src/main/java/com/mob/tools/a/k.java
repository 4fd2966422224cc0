/*
 * InputStream that serves several streams back to back. b indexes the stream currently being read
 * and only ever moves forward.
 */
package com.mob.tools.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

// Reads the added streams one after another.
public class k extends InputStream {

	private ArrayList<InputStream> a = new ArrayList<InputStream>();
	private int b;

	k() {
	}

	private boolean a() {
		// True when no streams were added or all have been read, in which case reads report end of stream at once.
		return a == null || a.size() <= 0 || b >= a.size();
	}

	public void a(InputStream is) {
		a.add(is);
	}

	public int available() throws IOException {
		return a()? 0: a.get(b).available();
	}

	public void close() throws IOException {
		for (InputStream is : a) {
			is.close();
		}
	}

	public int read() throws IOException {
		if (a()) {
			return -1;
		}

		int ret;
		do {
			// A -1 from the current stream advances b and retries on the next one, so a read
			// returns the first byte that any remaining stream yields.
			ret = a.get(b).read();
			if (ret >= 0) {
				break;
			}
			b++;
		} while(b < a.size());

		return ret;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (a()) {
			return -1;
		}

		int ret;
		do {
			// Uses the same hand-over as read(). A single call returns bytes from one stream only,
			// never from two.
			ret = a.get(b).read(buffer, offset, length);
			if (ret >= 0) {
				break;
			}
			b++;
		} while(b < a.size());

		return ret;
	}

	public long skip(long n) throws IOException {
		// Skipping is not supported, so every call throws.
		throw new IOException();
	}

}
