/*
 * Wraps one StatsListBean. Because the field is package-private and has a setter, the info can be
 * replaced after construction.
 */
package com.quavavex.bbpaylibrary.utils;

import com.quavavex.bbpaylibrary.other_model.StatsListBean;

public class SetMarketInfoEvent {
    StatsListBean info;

    public SetMarketInfoEvent(StatsListBean info) {
        this.info = info;
    }

    public StatsListBean getInfo() {
        return info;
    }

    public void setInfo(StatsListBean info) {
        this.info = info;
    }
}
