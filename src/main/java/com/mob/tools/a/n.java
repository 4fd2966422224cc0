/*
 * Callback interface whose only method receives an InputStream.
 */
package com.mob.tools.a;

import java.io.InputStream;

public interface n {

	void a(InputStream in);

}
