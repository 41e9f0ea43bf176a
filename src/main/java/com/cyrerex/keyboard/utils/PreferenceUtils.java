/*
 * Exposes one private SharedPreferences file as a single shared instance. getInstance builds it on
 * the application context, each setValue overload writes one key, and each getter reads one key
 * with the caller's default. Writes use apply, so a later read sees the value at once while the
 * disk write finishes in the background.
 */
package com.cyrerex.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file shared by the screens and the keyboard.
 */
public class PreferenceUtils {

    private static final String PREFERENCES_NAME = "keyboard_preferences";
    private static PreferenceUtils preferenceUtils;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the application context is held, so an activity or service passed in is not kept, and
     * the instance is rebuilt if a different application context arrives. The method is
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (preferenceUtils == null || preferenceUtils.context != appContext) {
            preferenceUtils = new PreferenceUtils(appContext);
        }
        return preferenceUtils;
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * The saved theme: a built-in theme's background drawable name or a custom image's Uri, and
     * "not" when none is chosen.
     */
    public String getCurrentTheme(String key) {
        // KeyboardService treats "not" as the plain background.
        return getStringValue(key, "not");
    }
}
