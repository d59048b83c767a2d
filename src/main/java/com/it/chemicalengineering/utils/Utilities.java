/*
 * Keeps one lazily made instance over the application context, through which the package's version
 * name is read.
 */
package com.it.chemicalengineering.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utilities {
    private static Utilities instance;
    private Context context;

    private Utilities(Context context) {
        // The application context, not the caller's, is what the static instance holds.
        this.context = context.getApplicationContext();
    }

    public static Utilities getInstance(Context context) {
        // Once made, later calls return the same instance and ignore their context.
        if (instance == null) {
            instance = new Utilities(context);
        }
        return instance;
    }

    /**
     * The installed package's versionName, or an empty string when it can't be read.
     */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
