package com.fenmelor.common.util;

import android.content.SharedPreferences;

/**
 * Small wrapper over one SharedPreferences file.
 */
public class PreferenceUtil {
    private final SharedPreferences mPreferences;

    public PreferenceUtil(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read back at once.
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * @return the saved value, or null when none is saved
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }
}
