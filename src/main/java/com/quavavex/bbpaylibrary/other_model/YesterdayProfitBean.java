/*
 * Holds one record of per-user amounts tied to a profitTime string, as a mutable bean with a plain
 * getter and setter per field and no computation. Ids are ints and every amount is a float. No
 * total is derived from the other fields, and nothing is validated.
 */
package com.quavavex.bbpaylibrary.other_model;

public class YesterdayProfitBean {

    private int id;
    private int userId;
    /**
     * profitTime is an unparsed String that stays null until set; this class fixes no format for
     * it.
     */
    private String profitTime;
    /**
     * A float keeps about seven significant digits, so 16777217 cannot be stored exactly and
     * becomes 16777216. Larger balances lose their low digits and fractions.
     */
    private float totalBalance;
    /**
     * totalBalance is set independently, so it need not equal any sum of the other amounts.
     */
    private float savingProfit;
    private float usdtUseAmount;
    private float usdtGetAmount;
    private float usdtTotalFee;
    private float tradeRewardUks;
    private float usdtTeamUseAmount;
    private float usdtTeamGetAmount;
    private float superNodeProfit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getProfitTime() {
        return profitTime;
    }

    public void setProfitTime(String profitTime) {
        this.profitTime = profitTime;
    }

    public float getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(float totalBalance) {
        this.totalBalance = totalBalance;
    }

    public float getSavingProfit() {
        return savingProfit;
    }

    public void setSavingProfit(float savingProfit) {
        this.savingProfit = savingProfit;
    }

    public float getUsdtUseAmount() {
        return usdtUseAmount;
    }

    public void setUsdtUseAmount(float usdtUseAmount) {
        this.usdtUseAmount = usdtUseAmount;
    }

    public float getUsdtGetAmount() {
        return usdtGetAmount;
    }

    public void setUsdtGetAmount(float usdtGetAmount) {
        this.usdtGetAmount = usdtGetAmount;
    }

    public float getUsdtTotalFee() {
        return usdtTotalFee;
    }

    public void setUsdtTotalFee(float usdtTotalFee) {
        this.usdtTotalFee = usdtTotalFee;
    }

    public float getTradeRewardUks() {
        return tradeRewardUks;
    }

    public void setTradeRewardUks(float tradeRewardUks) {
        this.tradeRewardUks = tradeRewardUks;
    }

    public float getUsdtTeamUseAmount() {
        return usdtTeamUseAmount;
    }

    public void setUsdtTeamUseAmount(float usdtTeamUseAmount) {
        this.usdtTeamUseAmount = usdtTeamUseAmount;
    }

    public float getUsdtTeamGetAmount() {
        return usdtTeamGetAmount;
    }

    public void setUsdtTeamGetAmount(float usdtTeamGetAmount) {
        this.usdtTeamGetAmount = usdtTeamGetAmount;
    }

    public float getSuperNodeProfit() {
        return superNodeProfit;
    }

    public void setSuperNodeProfit(float superNodeProfit) {
        this.superNodeProfit = superNodeProfit;
    }
}
