package com.quavavex.bbpaylibrary.other_model;

/**
 * A value of APPUtils.getCoinMap(): a market entry with its name and coin name.
 */
public class HomeMarket {

    private String name;
    private String coinName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
