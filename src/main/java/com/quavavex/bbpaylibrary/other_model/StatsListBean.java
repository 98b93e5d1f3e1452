/*
 * Holds a statistics record for one coin and settlement currency over a start and end time. It
 * contains prices, totals, a deal count, a change rate, a URL string and four int area values. It
 * is a mutable Serializable bean whose getters and setters only move values in and out, and no
 * field is derived from another. Times and the deal count are longs; prices and totals are
 * doubles.
 */
package com.quavavex.bbpaylibrary.other_model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Any field change
 * makes older serialized copies fail to read back.
 */
public class StatsListBean implements Serializable{

    /**
     * changeRate is never computed here from firstPrice, lastPrice or priceBeforeStat. It keeps
     * only what was set, so it can disagree with them.
     */
    private double changeRate;
    /**
     * The String fields coinName, settlementCurrency and coinUrl stay null until set.
     */
    private String coinName;
    private long dealTimes;
    /**
     * startTime and endTime are never compared, so endTime can be earlier than startTime if it is
     * set that way.
     */
    private long endTime;
    private double firstPrice;
    private double lastPrice;
    private double latestCnyPrice;
    private double latestPrice;
    /**
     * No check keeps minPrice at or below maxPrice, or keeps latestPrice between them.
     */
    private double maxPrice;
    private double minPrice;
    /**
     * The four area fields are separate ints that default to 0, and nothing stops more than one
     * from being nonzero at once.
     */
    private int preArea;
    private double priceBeforeStat;
    private String settlementCurrency;
    private long startTime;
    private double sumAmount;
    private double sumCurrency;
    private String coinUrl;
    private int mineArea;
    private int mainArea;
    private int ukzArea;

    public int getUkzArea() {
        return ukzArea;
    }

    public void setUkzArea(int ukzArea) {
        this.ukzArea = ukzArea;
    }

    public int getMainArea() {
        return mainArea;
    }

    public void setMainArea(int mainArea) {
        this.mainArea = mainArea;
    }

    public int getMineArea() {
        return mineArea;
    }

    public void setMineArea(int mineArea) {
        this.mineArea = mineArea;
    }

    public int getPreArea() {
        return preArea;
    }

    public void setPreArea(int preArea) {
        this.preArea = preArea;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getSettlementCurrency() {
        return settlementCurrency;
    }

    public void setSettlementCurrency(String settlementCurrency) {
        this.settlementCurrency = settlementCurrency;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getPriceBeforeStat() {
        return priceBeforeStat;
    }

    public void setPriceBeforeStat(double priceBeforeStat) {
        this.priceBeforeStat = priceBeforeStat;
    }

    public double getLatestPrice() {
        return latestPrice;
    }

    public void setLatestPrice(double latestPrice) {
        this.latestPrice = latestPrice;
    }

    public double getLatestCnyPrice() {
        return latestCnyPrice;
    }

    public void setLatestCnyPrice(double latestCnyPrice) {
        this.latestCnyPrice = latestCnyPrice;
    }

    public double getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }

    public double getSumCurrency() {
        return sumCurrency;
    }

    public void setSumCurrency(double sumCurrency) {
        this.sumCurrency = sumCurrency;
    }

    public long getDealTimes() {
        return dealTimes;
    }

    public void setDealTimes(long dealTimes) {
        this.dealTimes = dealTimes;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(double firstPrice) {
        this.firstPrice = firstPrice;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public double getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(double changeRate) {
        this.changeRate = changeRate;
    }

    public String getCoinUrl() {
        return coinUrl;
    }

    public void setCoinUrl(String coinUrl) {
        this.coinUrl = coinUrl;
    }
}
