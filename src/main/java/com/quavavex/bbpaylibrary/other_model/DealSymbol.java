package com.quavavex.bbpaylibrary.other_model;

/**
 * One trade pushed on the deal/symbol feed; the app only keeps the list, no field is read.
 */
public class DealSymbol {
}
