/*
 * Carries a language code in a public int field set by the constructor.
 */
package com.quavavex.bbpaylibrary.language;

public class OnChangeLanguageEvent {

    public OnChangeLanguageEvent(int type) {
        this.languageType = type;
    }

    public int languageType;
}
