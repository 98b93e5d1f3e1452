package com.quavavex.bbpaylibrary.other_model;

import java.io.Serializable;

/**
 * A withdrawal account: a bank card, or the Alipay account (bankcard then holds the Alipay
 * account).
 */
public class BankCardData implements Serializable {

    private int id;
    private String name;
    private String bank;
    private String bankcard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }
}
