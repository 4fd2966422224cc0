/*
 * Callback with a single long argument, set on c and passed to a_2 when a body stream is opened.
 */
package com.mob.tools.a;

public interface m {

	void a(long value);

}
