package com.quavavex.bbpaylibrary.other_model;

/**
 * Answer of finance/coin/withdraw; no field is read by the app.
 */
public class WithDrawData {
}
