/*
 * Wraps one SharedPreferences file, opened from the application, defaulting to the private file
 * named by DEFAULT_NAME. Reads return the given default when a key is absent. Writes use apply, so
 * they return at once and persist in the background, while later reads in the same process already
 * see the new value.
 */
package com.quavavex.bbpaylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，默认文件 "trading_market"（与 SocketClient 读取 login_phone 的文件一致）。
 */
public class SPUtils {
    public static final String DEFAULT_NAME = "trading_market";

    private final SharedPreferences sp;

    public SPUtils() {
        this(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public SPUtils(String name, int mode) {
        // The file is opened once here, and every method then works on this same sp.
        sp = APPUtils.getApplication().getSharedPreferences(name, mode);
    }

    /**
     * An absent key reads as the empty string, not null.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Each put opens its own editor and applies it, so several puts are several separate
        // writes.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
