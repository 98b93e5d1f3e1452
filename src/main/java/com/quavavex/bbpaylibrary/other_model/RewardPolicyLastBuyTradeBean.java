/*
 * Pairs a coin name, a settlement currency and an int reward policy with one nested trade record.
 * Both classes are mutable beans with plain getters and setters. The nested LastBuyTradeBean holds
 * ids as ints and amounts, prices and fees as floats. Neither class computes or validates
 * anything. lastBuyTrade is null until it is set, so callers must check it before reading the
 * nested values.
 */
package com.quavavex.bbpaylibrary.other_model;

public class RewardPolicyLastBuyTradeBean {

    private String coinName;
    /**
     * The setter stores the given object and the getter returns that same object, so an edit made
     * through either is shared.
     */
    private LastBuyTradeBean lastBuyTrade;
    private int rewardPolicy;
    /**
     * The nested class keeps its own coinName and settlementCurrency, and nothing keeps them equal
     * to these outer fields.
     */
    private String settlementCurrency;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public LastBuyTradeBean getLastBuyTrade() {
        return lastBuyTrade;
    }

    public void setLastBuyTrade(LastBuyTradeBean lastBuyTrade) {
        this.lastBuyTrade = lastBuyTrade;
    }

    public int getRewardPolicy() {
        return rewardPolicy;
    }

    public void setRewardPolicy(int rewardPolicy) {
        this.rewardPolicy = rewardPolicy;
    }

    public String getSettlementCurrency() {
        return settlementCurrency;
    }

    public void setSettlementCurrency(String settlementCurrency) {
        this.settlementCurrency = settlementCurrency;
    }

    public static class LastBuyTradeBean {

        /**
         * An int holds at most 2147483647, so a larger value cannot be stored here without
         * changing the type. The addtime field in NotifySettingData is a long by contrast.
         */
        private int addTime;
        /**
         * A float keeps about seven significant digits, so 123456.78f is stored as 123456.78125.
         * Sums or displays of these values can therefore differ from the decimal text they came
         * from.
         */
        private float amount;
        private float buyFeeCoin;
        private int buyTradeId;
        private int buyUserId;
        private String coinName;
        private int id;
        private float price;
        private float sellFeeCurrency;
        private int sellTradeId;
        private int sellUserId;
        private String settlementCurrency;

        public int getAddTime() {
            return addTime;
        }

        public void setAddTime(int addTime) {
            this.addTime = addTime;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public float getBuyFeeCoin() {
            return buyFeeCoin;
        }

        public void setBuyFeeCoin(float buyFeeCoin) {
            this.buyFeeCoin = buyFeeCoin;
        }

        public int getBuyTradeId() {
            return buyTradeId;
        }

        public void setBuyTradeId(int buyTradeId) {
            this.buyTradeId = buyTradeId;
        }

        public int getBuyUserId() {
            return buyUserId;
        }

        public void setBuyUserId(int buyUserId) {
            this.buyUserId = buyUserId;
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

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getSellFeeCurrency() {
            return sellFeeCurrency;
        }

        public void setSellFeeCurrency(float sellFeeCurrency) {
            this.sellFeeCurrency = sellFeeCurrency;
        }

        public int getSellTradeId() {
            return sellTradeId;
        }

        public void setSellTradeId(int sellTradeId) {
            this.sellTradeId = sellTradeId;
        }

        public int getSellUserId() {
            return sellUserId;
        }

        public void setSellUserId(int sellUserId) {
            this.sellUserId = sellUserId;
        }

        public String getSettlementCurrency() {
            return settlementCurrency;
        }

        public void setSettlementCurrency(String settlementCurrency) {
            this.settlementCurrency = settlementCurrency;
        }
    }
}
