/*
 * Body stream that c hands out: reads through to the opened source and tells the listener set by
 * a(m) how many bytes have been read so far.
 */
package com.mob.tools.a;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class a_2 extends FilterInputStream {

	private m a;
	private long b;

	public a_2(InputStream in) {
		super(in);
	}

	public void a(m listener) {
		this.a = listener;
	}

	public int read() throws IOException {
		int ret = super.read();
		if (ret >= 0) {
			a(1);
		}
		return ret;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		int ret = super.read(buffer, offset, length);
		if (ret > 0) {
			a(ret);
		}
		return ret;
	}

	private void a(int count) {
		b += count;
		if (a != null) {
			a.a(b);
		}
	}

}
