/*
 * Plain data holders with one getter and setter per field, and no logic or validation. The outer
 * object holds a coin name, a settlement currency and an int reward policy, and nests one
 * LastBuyTradeBean. The outer bean and the nested bean each keep their own coinName and
 * settlementCurrency. Nothing in the code keeps the two copies in step, so they can differ.
 */
package com.quavavex.bbpaylibrary.utils;

public class RewardPolicyLastBuyTradeBean {
    private String coinName;
    /**
     * Null until it is set; getLastBuyTrade returns null in that case.
     */
    private LastBuyTradeBean lastBuyTrade;
    /**
     * A primitive int, so it reads 0 when never set, with no null state.
     */
    private int rewardPolicy;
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

    /**
     * A static nested class, so it can be created without an outer instance.
     */
    public static class LastBuyTradeBean {
        /**
         * All the int fields default to 0 when never set and are limited to 32-bit range.
         */
        private int addTime;
        /**
         * The float fields hold about seven significant digits. For example, 0.123456789 is stored
         * only approximately, so exact amounts may not round-trip.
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
