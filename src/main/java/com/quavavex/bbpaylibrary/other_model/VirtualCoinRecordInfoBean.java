/*
 * Holds one coin transfer: status text, coin name, transfer time text, amount, fee and destination
 * address, stored as given.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * One coin transfer record; status PASSED = done.
 */
public class VirtualCoinRecordInfoBean {

    /**
     * A null status matches nothing; writing "PASSED".equals(status) avoids a
     * NullPointerException.
     */
    private String status;
    private String coinName;
    /**
     * The transfer time stays text and is not parsed.
     */
    private String transferTime;
    /**
     * Amount and fee are doubles, so their sums carry binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;
    private double fee;
    private String targetAddress;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }
}
