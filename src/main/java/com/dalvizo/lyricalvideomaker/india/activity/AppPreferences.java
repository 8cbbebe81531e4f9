/*
 * Wraps one private preferences file, "app_preferences", behind boolean read and write calls.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags such as isAppRated, kept apart from the signed-in user's preferences.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but a later getBoolean in the same process
        // already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
