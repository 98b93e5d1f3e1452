/*
 * Holds two doubles, a balance and a fee, with plain setters and getters; nothing relates the fee
 * to the balance.
 */
package com.quavavex.bbpaylibrary.other_model;

public class VirtualCoinBalance {

    private double balance;
    private double fee;

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getFee() {
        return fee;
    }
}
