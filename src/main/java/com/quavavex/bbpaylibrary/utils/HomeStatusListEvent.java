package com.quavavex.bbpaylibrary.utils;

/**
 * Carries the JSON text of one stats-list socket message, set only at construction.
 */
public class HomeStatusListEvent {
    private String msg;

    public HomeStatusListEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
