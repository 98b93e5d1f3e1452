/*
 * Topic names that SocketClient compares, in a fixed order, with the start of each received frame
 * body to choose which event to post.
 */
package com.quavavex.bbpaylibrary.utils;

public interface SocketService {

    static final String SUMMARY = "summary";
    static final String DEAL_SYMBOL = "deal/symbol";
    static final String KLINE_SYMBOL = "candle_stick/symbol";
    static final String LINE_SYMBOL = "line_stick/symbol";
    static final String QUOTE_SYMBOL = "quote/symbol";

    static final String OPEN_TRADE_LIST = "open-trade-list";
    static final String STATS_LIST = "stats-list";

}
