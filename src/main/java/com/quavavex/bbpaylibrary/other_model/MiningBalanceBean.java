/*
 * Holds one coin's mining balance: total, locked and used amounts as doubles, ids and a
 * first-trade reward as ints, and create and update times as strings. It implements Serializable
 * so the whole record can be passed as one object. There are no checks and no derived values.
 */
package com.quavavex.bbpaylibrary.other_model;

import java.io.Serializable;

public class MiningBalanceBean implements Serializable{
    private String coinName;
    /**
     * Both times are kept as unparsed strings, so sorting or comparing them depends on their text
     * format.
     */
    private String createTime;
    /**
     * firstTradeReward is an int, so it cannot hold fractional amounts.
     */
    private int firstTradeReward;
    private int id;
    /**
     * The lock, total and used amounts are stored independently, and nothing here derives any one
     * of them from the others.
     */
    private double lockAmount;
    private double totalAmount;
    private String updateTime;
    private double usedAmount;
    /**
     * userId is an int here but a String in AccountWalletHouseData.
     */
    private int userId;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFirstTradeReward() {
        return firstTradeReward;
    }

    public void setFirstTradeReward(int firstTradeReward) {
        this.firstTradeReward = firstTradeReward;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLockAmount() {
        return lockAmount;
    }

    public void setLockAmount(double lockAmount) {
        this.lockAmount = lockAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public double getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(double usedAmount) {
        this.usedAmount = usedAmount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
