/*
 * Groups String constants for trade sides and price types; fields in an interface are implicitly
 * public static final.
 */
package com.quavavex.bbpaylibrary.other_model;

public interface TradeType {

    String TRADE_ALL = "ALL";
    String TRADE_SELL = "SELL";
    String TRADE_BUY = "BUY";
    String PRICETYPELIMITE = "LIMITED";
    String PRICETYPEMARKET = "MARKET";

}
