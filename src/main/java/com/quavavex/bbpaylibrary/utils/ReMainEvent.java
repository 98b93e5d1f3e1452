/*
 * Holds an optional code string, null when built with no arguments and settable afterwards.
 */
package com.quavavex.bbpaylibrary.utils;

public class ReMainEvent {

    private String code;

    public ReMainEvent() {
    }

    public ReMainEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
