package com.quavavex.bbpaylibrary.utils;

/**
 * A general RxBus event: type is one of the RxEventKey codes, with an optional int and string.
 */
public class CommonRxEvent {
    private int type;
    private int intValue;
    private String stringValue;

    public CommonRxEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getInt() {
        return intValue;
    }

    public void setInt(int intValue) {
        this.intValue = intValue;
    }

    public String getString() {
        return stringValue;
    }

    public void setString(String stringValue) {
        this.stringValue = stringValue;
    }
}
