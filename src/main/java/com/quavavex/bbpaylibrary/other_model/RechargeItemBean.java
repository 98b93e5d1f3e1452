/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.quavavex.bbpaylibrary.other_model;

public class RechargeItemBean {
}
