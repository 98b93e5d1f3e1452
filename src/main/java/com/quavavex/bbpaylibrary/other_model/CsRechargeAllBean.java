/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.quavavex.bbpaylibrary.other_model;

public class CsRechargeAllBean {
}
