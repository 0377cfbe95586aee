package com.velleren.cashin.GlobalClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Boolean flags kept in the default SharedPreferences under caller-chosen keys.
 */
public class RefreshMaster {

    /**
     * A key that was never set reads as false.
     */
    public static boolean isReady(Context context, String refreshKey) {
        // Use PreferenceManager to access the default SharedPreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Return the boolean value using the refreshKey
        return sharedPreferences.getBoolean(refreshKey, false);
    }

    public static void setOff(Context context, String refreshKey) {
        // Use PreferenceManager to access the default SharedPreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Set the refreshKey to false
        editor.putBoolean(refreshKey, false);
        // apply() writes to disk in the background, but isReady sees the new value immediately.
        editor.apply();
    }

    public static void setOn(Context context, String refreshKey) {
        // Use PreferenceManager to access the default SharedPreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Set the refreshKey to true
        editor.putBoolean(refreshKey, true);
        editor.apply();
    }
}
