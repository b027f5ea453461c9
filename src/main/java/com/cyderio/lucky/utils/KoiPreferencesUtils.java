package com.cyderio.lucky.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyderio.lucky.MainApplication;

/**
 * Boolean preferences of the app.
 */
public class KoiPreferencesUtils {

    private static SharedPreferences getPreferences() {
        // Needs MainApplication.onCreate to have run, since appContext is null before that.
        return MainApplication.appContext.getSharedPreferences("koi_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(String key, boolean value) {
        // apply writes to disk in the background, but a later get in this process already sees the
        // value.
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
