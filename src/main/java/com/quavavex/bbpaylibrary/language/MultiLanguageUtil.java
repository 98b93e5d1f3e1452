/*
 * Works out which in-app language applies, as one of the LanguageType constants. It reads the
 * saved language and country strings, and falls back to the device-wide locale when no language is
 * saved. getInstance hands out one shared instance, and getLanguageType calls getSysLocale only on
 * that fallback path.
 */
package com.quavavex.bbpaylibrary.language;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.quavavex.bbpaylibrary.utils.SPUtils;

import java.util.Locale;

/**
 * 当前语言：优先取 SPUtils 中保存的 "language"/"country"（RetrofitManager 写入并用于 Accept-Language），
 * 否则取系统语言。
 */
public class MultiLanguageUtil {
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile MultiLanguageUtil sInstance;

    public static MultiLanguageUtil getInstance() {
        if (sInstance == null) {
            synchronized (MultiLanguageUtil.class) {
                if (sInstance == null) {
                    sInstance = new MultiLanguageUtil();
                }
            }
        }
        return sInstance;
    }

    /** 返回 LanguageType 中的值；不支持的语言返回 LANGUAGE_FOLLOW_SYSTEM */
    public int getLanguageType() {
        SPUtils sp = new SPUtils();
        String language = sp.getString("language");
        String country = sp.getString("country");
        // Only an empty saved language triggers the fallback, and it then replaces both values, so
        // a saved country on its own is ignored.
        if (TextUtils.isEmpty(language)) {
            Locale locale = getSysLocale();
            language = locale.getLanguage();
            country = locale.getCountry();
        }
        if ("zh".equalsIgnoreCase(language)) {
            // The country matters only for "zh": zh with HK gives traditional, while zh with CN or
            // an empty country gives simplified.
            return "TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country)
                    ? LanguageType.LANGUAGE_CHINESE_TRADITIONAL : LanguageType.LANGUAGE_CHINESE_SIMPLIFIED;
        } else if ("en".equalsIgnoreCase(language)) {
            return LanguageType.LANGUAGE_EN;
        } else if ("ja".equalsIgnoreCase(language)) {
            return LanguageType.LANGUAGE_JPAN;
        }
        return LanguageType.LANGUAGE_FOLLOW_SYSTEM;
    }

    /** 系统语言（不受应用内设置影响） */
    public Locale getSysLocale() {
        Configuration config = Resources.getSystem().getConfiguration();
        // From API 24 the first entry of the locale list is used; older versions read the single
        // locale field.
        Locale locale = Build.VERSION.SDK_INT >= 24 ? config.getLocales().get(0) : config.locale;
        return locale != null ? locale : Locale.getDefault();
    }
}
