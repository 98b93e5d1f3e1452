package com.quavavex.bbpaylibrary.utils;

import com.quavavex.bbpaylibrary.other_model.StatsListBean;

/**
 * A market-list message: msg says who it is for, newHomeMarket the pair chosen (may be null).
 */
public class CoinSummaryEvent {
    private String msg;
    private StatsListBean newHomeMarket;

    public CoinSummaryEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public StatsListBean getNewHomeMarket() {
        return newHomeMarket;
    }

    public void setNewHomeMarket(StatsListBean newHomeMarket) {
        this.newHomeMarket = newHomeMarket;
    }
}
