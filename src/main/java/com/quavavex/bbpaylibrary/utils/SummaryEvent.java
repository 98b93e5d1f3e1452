/*
 * Holds the JSON text that SocketClient posts for summary frames.
 */
package com.quavavex.bbpaylibrary.utils;

public class SummaryEvent {
    private String msg;

    public SummaryEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
