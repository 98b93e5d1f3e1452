package com.quavavex.bbpaylibrary.other_model;

/**
 * An entry of the coin picker: display name and symbol.
 */
public class CoinMoudle {

    private String coinName;
    private String coinSymbol;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinSymbol() {
        return coinSymbol;
    }

    public void setCoinSymbol(String coinSymbol) {
        this.coinSymbol = coinSymbol;
    }
}
