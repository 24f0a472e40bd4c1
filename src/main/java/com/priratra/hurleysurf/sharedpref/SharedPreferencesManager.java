/*
 * Reads and writes string values in the private "hurley_prefs" file through static methods, using
 * the application context from AppApplicationClass.
 */
package com.priratra.hurleysurf.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.priratra.hurleysurf.utils.AppApplicationClass;

/**
 * Static access to the app's own preferences file, reached through the application.
 */
public class SharedPreferencesManager {

    private static final String PREFS_NAME = "hurley_prefs";

    /**
     * Looked up again on every call, so the application instance must exist before any method here
     * runs.
     */
    private static SharedPreferences prefs() {
        return AppApplicationClass.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setPreference(String key, String value) {
        // commit writes synchronously on the calling thread, so a later read sees the new value.
        prefs().edit().putString(key, value).commit();
    }

    public static String getStringPreference(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void deleteAll() {
        // Clears only "hurley_prefs"; flags kept in the default preferences, such as the info
        // pages one, survive.
        prefs().edit().clear().commit();
    }
}
