/*
 * Reads and writes integer settings in the private SharedPreferences file named settings. The file
 * is opened on each call through the context most recently passed to any constructor.
 */
package com.galvedex.keepplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    /**
     * Static, so every instance shares the most recently passed context.
     */
    private static Context appContext;
    private final String prefsName = "settings";

    public SettingsStore(Context context) {
        appContext = context;
    }

    public int getInt(String key, int defValue) {
        SharedPreferences prefs;
        prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        try {
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
            // A key stored with another type makes getInt throw ClassCastException, and the
            // default is returned instead.
            return defValue;
        }
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs;
        prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously, blocking the caller until the file is saved.
        editor.commit();
    }
}
