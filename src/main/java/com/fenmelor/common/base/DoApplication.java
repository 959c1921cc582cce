package com.fenmelor.common.base;

import android.app.Application;

import com.fenmelor.common.util.PreferenceUtil;

/**
 * The application; gives static access to itself and to the app's preferences.
 */
public class DoApplication extends Application {
    private static final String PREFERENCE_NAME = "do_preference";
    private static DoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this has run, getInstance returns null and getPreferenceUtil throws.
        instance = this;
    }

    public static DoApplication getInstance() {
        return instance;
    }

    /**
     * @return a wrapper over the app's default preferences file
     */
    public static PreferenceUtil getPreferenceUtil() {
        // Each call makes a new wrapper over the same private file, so callers need not keep it.
        return new PreferenceUtil(instance.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE));
    }
}
