package com.quavavex.bbpaylibrary.other_model;

/**
 * Answer of merchant/merchant-account; no field is read by the app.
 */
public class CnyData {
}
