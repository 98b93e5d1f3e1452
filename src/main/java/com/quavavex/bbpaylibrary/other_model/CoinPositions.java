/*
 * Carries a holding in one coin as three doubles: the quantity held, its value and the average
 * cost. Nothing is derived here, so whoever sets them keeps them consistent.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * The user's position in one coin: quantity, value and average cost.
 */
public class CoinPositions {

    private double num;
    private double amount;
    private double average;

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }
}
