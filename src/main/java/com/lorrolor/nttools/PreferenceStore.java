/*
 * Thin wrapper over a private SharedPreferences file for reading and writing strings.
 */
package com.lorrolor.nttools;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    SharedPreferences preferences;

    SharedPreferences.Editor editor;

    public PreferenceStore(String PrefFile, Context context) {
        try {
            // A failure here is swallowed and leaves preferences null.
            preferences = context.getSharedPreferences(PrefFile, Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
    }

    /**
     * 根据key获取string value
     */
    public String getString(String key) {
        // A missing key reads as an empty string.
        return preferences.getString(key, "");
    }

    /**
     * 根据key保存string value
     */
    public void putString(String key, String value) {
        editor = preferences.edit();
        // Null is stored as "", so a null value and a missing key read back the same.
        value = (value == null) ? "" : value;
        // commit writes synchronously, and its success result is ignored.
        editor.putString(key, value).commit();
    }
}
