/*
 * Has no fields, so only the type of the event is meaningful.
 */
package com.quavavex.bbpaylibrary.utils;

public class RefreshTradeListEvent {

    public RefreshTradeListEvent() {
        //默认构造函数
    }
}
