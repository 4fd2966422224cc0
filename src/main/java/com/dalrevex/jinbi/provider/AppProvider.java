/*
 * Declares a FileProvider subclass that adds nothing to the library class's behaviour.
 */
package com.dalrevex.jinbi.provider;

import android.support.v4.content.FileProvider;

public class AppProvider extends FileProvider {
}
