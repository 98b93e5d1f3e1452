/*
 * Holds the JSON text that SocketClient posts for open-trade-list frames.
 */
package com.quavavex.bbpaylibrary.utils;

public class TradeListEvent {
    private String msg;

    public TradeListEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
