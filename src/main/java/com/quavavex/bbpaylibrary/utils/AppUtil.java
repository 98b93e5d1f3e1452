/*
 * Thin static accessors that read the system locale's language code and the current language type
 * from the MultiLanguageUtil singleton.
 */
package com.quavavex.bbpaylibrary.utils;

import com.quavavex.bbpaylibrary.language.MultiLanguageUtil;

public class AppUtil {

    /** 系统语言代码，如 "en"、"zh" */
    public static String getSystemLanguage() {
        return MultiLanguageUtil.getInstance().getSysLocale().getLanguage();
    }

    /** 当前语言类型，见 LanguageType */
    public static int getLanguage() {
        return MultiLanguageUtil.getInstance().getLanguageType();
    }
}
