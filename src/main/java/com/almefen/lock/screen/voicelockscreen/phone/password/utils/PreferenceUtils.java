/*
 * Every accessor opens the same private SharedPreferences file by package name, reads with a fixed
 * default or writes with apply. apply updates the in-memory values at once and writes to disk in
 * the background, so a read right after a put already sees the new value.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings of the app, in one preferences file named after the package. A missing String
 * reads as "", a missing int as 0 and a missing boolean as false.
 */
public class PreferenceUtils {

    /**
     * MODE_PRIVATE keeps the file readable by this app only.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Tells an absent key from one stored with the default value, which the getters can't.
     */
    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * The default is returned only when the key is absent.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
