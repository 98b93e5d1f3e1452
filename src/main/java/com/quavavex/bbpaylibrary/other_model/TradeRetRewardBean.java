/*
 * Holds a count and a list of per-coin reward entries, each a coin name with a double amount, as
 * mutable beans with plain getters and setters.
 */
package com.quavavex.bbpaylibrary.other_model;

import java.util.List;

public class TradeRetRewardBean {

    private int recUserCount;
    /**
     * Null until set. The getter returns the stored list itself rather than a copy, so callers
     * share it.
     */
    private List<RewardsBean> rewards;

    public int getRecUserCount() {
        return recUserCount;
    }

    public void setRecUserCount(int recUserCount) {
        this.recUserCount = recUserCount;
    }

    public List<RewardsBean> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardsBean> rewards) {
        this.rewards = rewards;
    }

    public static class RewardsBean {

        private String coinName;
        private double reward;

        public String getCoinName() {
            return coinName;
        }

        public void setCoinName(String coinName) {
            this.coinName = coinName;
        }

        public double getReward() {
            return reward;
        }

        public void setReward(double reward) {
            this.reward = reward;
        }
    }
}
