/*
 * Wraps the private SharedPreferences file "savedata" with typed getters and setters. getInstance
 * builds a new wrapper on each call, but all wrappers share the one file. Setters use apply, which
 * updates memory at once and writes to disk later.
 */
package com.cyverel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, over one SharedPreferences file. Unset values read false and 0.
 */
public class Savedata {

    public SharedPreferences preferences;

    public Savedata(Context context) {
        preferences = context.getSharedPreferences("savedata", Context.MODE_PRIVATE);
    }

    public static Savedata getInstance(Context context) {
        return new Savedata(context);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
