/*
 * Carries no data; posting an instance is itself the whole signal.
 */
package com.quavavex.bbpaylibrary.utils;

/**
 * 更新银行卡
 */
public class UpdateBankCardEvent {
    public UpdateBankCardEvent(){
    }
}
