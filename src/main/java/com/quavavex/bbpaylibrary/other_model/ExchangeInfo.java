/*
 * Holds three string values with plain accessors, and implements Serializable so an instance can
 * be passed as one object.
 */
package com.quavavex.bbpaylibrary.other_model;

import java.io.Serializable;

/**
 * @describe: class description, freeze received exchange data
 */

public class ExchangeInfo implements Serializable {
    /**
     * All three fields are strings, even the rate and multiple, so callers must parse them. Each
     * is null until set.
     */
    private String miningMultiple;
    private String receivedFreeze;
    private String revFreezeRate;
    public String getMiningMultiple() {
        return miningMultiple;
    }

    public void setMiningMultiple(String miningMultiple) {
        this.miningMultiple = miningMultiple;
    }

    public String getReceivedFreeze() {
        return receivedFreeze;
    }

    public void setReceivedFreeze(String receivedFreeze) {
        this.receivedFreeze = receivedFreeze;
    }
    public String getRevFreezeRate() {
        return revFreezeRate;
    }

    public void setRevFreezeRate(String revFreezeRate) {
        this.revFreezeRate = revFreezeRate;
    }
}
