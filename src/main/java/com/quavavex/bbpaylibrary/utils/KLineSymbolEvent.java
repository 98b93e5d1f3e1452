package com.quavavex.bbpaylibrary.utils;

/**
 * Carries the JSON text of one candle_stick or line_stick socket message, set only at construction.
 */
public class KLineSymbolEvent {
    private String msg;

    public KLineSymbolEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
