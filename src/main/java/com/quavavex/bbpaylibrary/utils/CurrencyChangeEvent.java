package com.quavavex.bbpaylibrary.utils;

/**
 * Posted when the trading view switches to another coin; carries the new settlement symbol.
 */
public class CurrencyChangeEvent {
    private String symbol;

    public CurrencyChangeEvent(String symbol) {
        this.symbol = symbol;
    }
}
