/*
 * Composite source that joins its child sources in the order they were added. a() chains their
 * opened streams through k, and b() sums their lengths.
 */
package com.mob.tools.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class j extends c {

	private ArrayList<c> a = new ArrayList<c>();

	public j a(c s) {
		a.add(s);
		return this;
	}

	protected InputStream a() throws FileNotFoundException, UnsupportedEncodingException {
		k is = new k();
		ArrayList<InputStream> opened = new ArrayList<InputStream>();
		boolean done = false;
		try {
			for (c s : a) {
				// Calls each child's a() rather than c(), so offsets and listeners set on the children
				// are not applied.
				InputStream in = s.a();
				opened.add(in);
				is.a(in);
			}
			done = true;
		} finally {
			if (!done) {
				for (InputStream in : opened) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return is;
	}

	protected long b() throws UnsupportedEncodingException {
		long length = 0;
		for (c s : a) {
			length += s.b();
		}

		return length;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (c s : a) {
			sb.append(s.toString());
		}
		return sb.toString();
	}
}
