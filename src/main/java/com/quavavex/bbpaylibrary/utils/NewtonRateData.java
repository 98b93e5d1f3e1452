/*
 * Plain holder of one coin's symbol and its buy and sell fiat rates, with only getters and
 * setters.
 */
package com.quavavex.bbpaylibrary.utils;

/**
 * Fiat rate of one coin: newtonBuy / newtonSell are decimal texts (fiat per coin).
 */
public class NewtonRateData {

    /**
     * All three values stay as strings, null until set, so callers parse the rates before any
     * arithmetic.
     */
    private String symbol;
    private String newtonSell;
    private String newtonBuy;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getNewtonSell() {
        return newtonSell;
    }

    public void setNewtonSell(String newtonSell) {
        this.newtonSell = newtonSell;
    }

    public String getNewtonBuy() {
        return newtonBuy;
    }

    public void setNewtonBuy(String newtonBuy) {
        this.newtonBuy = newtonBuy;
    }
}
