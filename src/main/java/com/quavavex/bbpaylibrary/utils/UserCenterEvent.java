/*
 * Holds one message string, set once and read back through getMsg.
 */
package com.quavavex.bbpaylibrary.utils;

public class UserCenterEvent {
    private String msg;

    public UserCenterEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
