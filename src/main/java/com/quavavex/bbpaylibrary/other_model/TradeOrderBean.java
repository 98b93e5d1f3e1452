/*
 * Holds a last log id and a list of trade log entries in public fields with no accessors, so any
 * code can read or replace them directly. tradeLogList is null until assigned.
 */
package com.quavavex.bbpaylibrary.other_model;

import java.util.List;

public class TradeOrderBean {
    public int lastTradeLogId;
    public List<Bean> tradeLogList;

    public static class Bean {
        public double amount;
        public String coinName;
        public String createTime;
        public double fee;
        public String mobile;
        public double price;
        public String queryType;
        public String realName;
        public String settlementCurrency;
        public String type;
    }

}
