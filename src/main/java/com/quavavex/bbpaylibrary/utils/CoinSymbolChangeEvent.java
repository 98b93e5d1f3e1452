package com.quavavex.bbpaylibrary.utils;

/**
 * Posted when the market screen switches coin; carries the new coin symbol.
 */
public class CoinSymbolChangeEvent {
    private String symbol;

    public CoinSymbolChangeEvent(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
