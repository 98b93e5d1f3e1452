package com.quavavex.bbpaylibrary.utils;

/**
 * Carries the JSON text of one deal/symbol socket message, set only at construction.
 */
public class DealSymbolEvent {
    private String msg;

    public DealSymbolEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
