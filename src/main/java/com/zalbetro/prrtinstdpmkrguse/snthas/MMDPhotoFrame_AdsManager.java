package com.zalbetro.prrtinstdpmkrguse.snthas;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Holds the exit ad view and the save folder's name, and reads and writes the app's preferences
 * in "MyPref". Nothing here loads ads, so exit stays null unless it is set.
 */
public class MMDPhotoFrame_AdsManager {

    public static View exit;
    public static String folder_name = "MMDPhotoFrame";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** Reads a boolean preference; true when it was never written. */
    public boolean booleanPreferenceReturning(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public void booleanPreferenceSetting(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Reads an int preference; 0 when it was never written. */
    public int sharedPreferenceReturning(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void sharedPreferenceSetting(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
