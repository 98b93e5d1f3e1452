/*
 * Holds one wallet record: balances and converted values as doubles, identifiers, address, coin
 * name and status as strings, and transfer limits. There is no explicit constructor and no checks,
 * so unset strings are null and unset doubles are 0.0. The class implements Serializable, so a
 * whole record can be written with Java serialization, for example as a Serializable extra in an
 * Android Bundle or Intent.
 */
package com.quavavex.bbpaylibrary.other_model;

import java.io.Serializable;

public class AccountWalletHouseData implements Serializable {
    /**
     * The available and freeze amounts are separate fields, and nothing here adds them into a
     * total.
     */
    private double availableBalance;
    private double availableConvert;
    private String bindAddress;
    private String coinName;
    private double freezeBalance;
    private double freezeConvert;
    /**
     * id and userId are strings here, while MiningBalanceBean keeps userId and id as ints. Convert
     * them when matching records across the two classes.
     */
    private String id;
    private String status;
    /**
     * transferFeeRate is a double, but the min and max transfer amounts below are strings. The
     * limits must be parsed before they can be compared with a balance, and a null or unparsable
     * string is stored as-is.
     */
    private double transferFeeRate;
    private String transferMaxAmount;
    private String transferMinAmount;
    private String userId;
    /**
     * receiveFreezeBalance is kept apart from freezeBalance, and no method combines the two.
     */
    private double receiveFreezeBalance;

    public double getReceiveFreezeBalance() {
        return receiveFreezeBalance;
    }

    public void setReceiveFreezeBalance(double receiveFreezeBalance) {
        this.receiveFreezeBalance = receiveFreezeBalance;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public double getAvailableConvert() {
        return availableConvert;
    }

    public void setAvailableConvert(double availableConvert) {
        this.availableConvert = availableConvert;
    }

    public String getBindAddress() {
        return bindAddress;
    }

    public void setBindAddress(String bindAddress) {
        this.bindAddress = bindAddress;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public double getFreezeBalance() {
        return freezeBalance;
    }

    public void setFreezeBalance(double freezeBalance) {
        this.freezeBalance = freezeBalance;
    }

    public double getFreezeConvert() {
        return freezeConvert;
    }

    public void setFreezeConvert(double freezeConvert) {
        this.freezeConvert = freezeConvert;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The same-named value in CoinTransferFeeRateBean is a String, so it needs parsing when copied
     * into this double field.
     */
    public double getTransferFeeRate() {
        return transferFeeRate;
    }

    public void setTransferFeeRate(double transferFeeRate) {
        this.transferFeeRate = transferFeeRate;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
