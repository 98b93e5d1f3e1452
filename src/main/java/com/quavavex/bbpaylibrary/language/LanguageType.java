package com.quavavex.bbpaylibrary.language;

/**
 * @describe: multi language class
 */

public class LanguageType {

    /**
     * Follow the system
     */
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;

    /**
     * English
     */
    public static final int LANGUAGE_EN = 1;
    /**
     * Simplified Chinese
     */
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 2;

    /**
     * Traditional Chinese
     */
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 3;

    /**
     * japanese
     */
    public static final int LANGUAGE_JPAN = 4;
}
