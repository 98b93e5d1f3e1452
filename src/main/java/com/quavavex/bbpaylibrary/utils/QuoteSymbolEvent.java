/*
 * Carries a single message string, which is fixed once the event is constructed.
 */
package com.quavavex.bbpaylibrary.utils;

public class QuoteSymbolEvent {
    private String msg;

    public QuoteSymbolEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
