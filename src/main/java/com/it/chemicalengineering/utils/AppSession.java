package com.it.chemicalengineering.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved preferences.
 */
public class AppSession {
    private static final String PREF_NAME = "app_session";
    private static final String KEY_ADD = "add";
    private SharedPreferences sharedPreferences;

    public AppSession(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved more-apps list, a JSON array, or null when none is saved.
     */
    public String getAdd() {
        return sharedPreferences.getString(KEY_ADD, null);
    }
}
