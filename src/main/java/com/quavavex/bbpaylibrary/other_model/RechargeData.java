package com.quavavex.bbpaylibrary.other_model;

/**
 * Answer of finance/coin/recharge; no field is read by the app.
 */
public class RechargeData {
}
