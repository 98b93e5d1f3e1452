/*
 * Holds one of the user's orders as sent by the server: its id, side, coin and settlement
 * currency, creation time, status text, order kind and numeric amounts. The bean only stores
 * values; the code that shows it decides how type, status and priceType are read.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * One user order; priceType 1 = market order, status OPEN / DEAL / CANCELED.
 */
public class CommissionData {

    private int id;
    /**
     * The type is free text with no constant set here, so compare it by value with equals.
     */
    private String type;
    private String coinName;
    private String settlementCurrency;
    /**
     * createdAt stays as the received text and is not parsed into a time.
     */
    private String createdAt;
    /**
     * The status is a String, so OPEN, DEAL and CANCELED must be matched with equals, not ==.
     */
    private String status;
    /**
     * An int left unset reads 0, which is not 1, so such an order is not treated as a market
     * order.
     */
    private int priceType;
    /**
     * Price and the other amounts are doubles, so decimal values are not exact: 0.1 + 0.2 gives
     * 0.30000000000000004. Round them before display.
     */
    private double price;
    private double amount;
    private double dealAmount;
    private double totalCurrency;
    private double avgPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(double dealAmount) {
        this.dealAmount = dealAmount;
    }

    public double getTotalCurrency() {
        return totalCurrency;
    }

    public void setTotalCurrency(double totalCurrency) {
        this.totalCurrency = totalCurrency;
    }

    public double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }
}
