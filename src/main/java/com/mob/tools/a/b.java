/*
 * File-backed source: a(String) sets the file, a() opens a new FileInputStream on every call, and
 * b() reports the file's length in bytes.
 */
package com.mob.tools.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class b extends c {

	private File a;

	protected InputStream a() throws FileNotFoundException {
		return new FileInputStream(a);
	}

	public void a(String path) {
		a = new File(path);
	}

	protected long b() {
		return a.length();
	}

	public String toString() {
		return a.toString();
	}

}
