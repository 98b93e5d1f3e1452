/*
 * Keeps ints, strings and booleans under string keys in one private preferences file named by
 * SHARED_PATH, through a single shared wrapper. getInstance must be called before any read or
 * write. The first call creates the wrapper from the Context it is given, and later calls return
 * that same object whatever Context they pass. Each put or remove opens an editor and applies the
 * change, and reads return the stored value or a default.
 */
package com.quavavex.bbpaylibrary.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @describe: Common sharedPreferences Facilitate storage, no longer write too many SharedPreferances files.
 * sharedPreferences facilitate storage, no longer write too many sharedPreferances files.
 */
public class CommSharedUtil {
    /**
     * All keys from every caller share this one file. Renaming it leaves values saved under the
     * old name unreachable.
     */
    private static final String SHARED_PATH = "app_info";

    private SharedPreferences sharedPreferences;

    private CommSharedUtil(Context context) {
        // MODE_PRIVATE limits the file to this app's user id.
        sharedPreferences = context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    /**
     * Static, so the wrapper lives as long as the class stays loaded.
     */
    private static CommSharedUtil helper;

    public static CommSharedUtil getInstance(Context context) {
        if (helper == null) {
            helper = new CommSharedUtil(context);
        }
        return helper;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // apply() makes the new value readable from this instance at once and writes it to disk in
        // the background.
        editor.apply();
    }

    public int getInt(String key) {
        // Returns 0 for a missing key, so a stored 0 looks the same as no entry. Use getInt(key,
        // defValue) when the two must be told apart.
        return sharedPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // Returns null when the key has never been stored or has been removed.
        return sharedPreferences.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The second argument is only the default returned when the key is absent. It is never
     * written.
     */
    public boolean getBoolean(String key, boolean value) {
        return sharedPreferences.getBoolean(key, value);
    }

    public int getInt(String key, int defValue) {
        // Reading a key that was saved as another type, for example a string, throws
        // ClassCastException.
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * Removing a key that does not exist leaves the file unchanged.
     */
    public void remove(String key){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
