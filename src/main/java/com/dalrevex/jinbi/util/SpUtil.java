/*
 * Reads and writes int, long and string values in the private SharedPreferences file
 * "jinbi_union". Every method reopens that file by name, so they all share one store. Missing keys
 * read as 0 for numbers and null for strings.
 */
package com.dalrevex.jinbi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static int get(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("jinbi_union", Context.MODE_PRIVATE);
        // Reading a key stored as a long or string with getInt throws ClassCastException, so
        // readers must use the same type as the writer.
        return sp.getInt(key, 0);
    }

    public static void put(Context context, String key, Integer data) {
        SharedPreferences sp = context.getSharedPreferences("jinbi_union", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        sp.edit().putInt(key, data).commit();
    }

    public static void put(Context context, String key, Long data) {
        SharedPreferences sp = context.getSharedPreferences("jinbi_union", Context.MODE_PRIVATE);
        sp.edit().putLong(key, data).commit();
    }

    public static void putString(Context context, String key, String data) {
        SharedPreferences sp = context.getSharedPreferences("jinbi_union", Context.MODE_PRIVATE);
        sp.edit().putString(key, data).commit();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("jinbi_union", Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("jinbi_union", Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }
}
