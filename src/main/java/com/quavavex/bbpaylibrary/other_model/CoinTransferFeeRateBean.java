/*
 * Holds one coin's transfer fee settings: a rate and a fixed fee, each in a plain and an Inner
 * variant, a select code, and min and max amounts. Every fee and limit is a String, so callers
 * must parse them before doing arithmetic. The id and transferFeeSelect fields are ints and read 0
 * until set.
 */
package com.quavavex.bbpaylibrary.other_model;

public class CoinTransferFeeRateBean {

    private String coinName;
    private int id;
    private String transferFeeRate;
    /**
     * This class never reads transferFeeSelect, so choosing between the rate and the static fee is
     * left to the caller.
     */
    private int transferFeeSelect;
    private String transferFeeStatic;
    /**
     * Min and max are separate strings with separate setters, and their order is not enforced
     * here.
     */
    private String transferMinAmount;
    private String transferMaxAmount;
    /**
     * The Inner fields have their own setters. Setting transferFeeRate leaves transferFeeRateInner
     * unchanged, and the same holds for the static fee.
     */
    private String transferFeeRateInner;
    private String transferFeeStaticInner;

    public String getTransferFeeRateInner() {
        return transferFeeRateInner;
    }

    public void setTransferFeeRateInner(String transferFeeRateInner) {
        this.transferFeeRateInner = transferFeeRateInner;
    }

    public String getTransferFeeStaticInner() {
        return transferFeeStaticInner;
    }

    public void setTransferFeeStaticInner(String transferFeeStaticInner) {
        this.transferFeeStaticInner = transferFeeStaticInner;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the rate as stored text, whereas AccountWalletHouseData holds a same-named rate as a
     * double.
     */
    public String getTransferFeeRate() {
        return transferFeeRate;
    }

    public void setTransferFeeRate(String transferFeeRate) {
        this.transferFeeRate = transferFeeRate;
    }

    public int getTransferFeeSelect() {
        return transferFeeSelect;
    }

    public void setTransferFeeSelect(int transferFeeSelect) {
        this.transferFeeSelect = transferFeeSelect;
    }

    public String getTransferFeeStatic() {
        return transferFeeStatic;
    }

    public void setTransferFeeStatic(String transferFeeStatic) {
        this.transferFeeStatic = transferFeeStatic;
    }

    public String getTransferMaxAmount() {
        return transferMaxAmount;
    }

    public void setTransferMaxAmount(String transferMaxAmount) {
        this.transferMaxAmount = transferMaxAmount;
    }

    public String getTransferMinAmount() {
        return transferMinAmount;
    }

    public void setTransferMinAmount(String transferMinAmount) {
        this.transferMinAmount = transferMinAmount;
    }
}
