/*
 * Carries an optional code string; the no-argument constructor leaves it null until setCode is
 * called.
 */
package com.quavavex.bbpaylibrary.utils;

/**
 * 重新登录
 */
public class ReLoginEvent {

    private String code;

    public ReLoginEvent() {
    }

    public ReLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
