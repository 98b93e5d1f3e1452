/*
 * Carries the full detail of one merchant recharge or withdrawal order: the merchant and user
 * names, status, order number, two amounts, creation time, phone, payee, pay type and the bank
 * name, bank number and account fields. Money and time arrive as text while status and payType are
 * ints. The bean only stores them and derives nothing.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * Detail of a merchant recharge/withdraw order; payType 1 = bank card, else Alipay;
 * createTime in milliseconds.
 */
public class OrderDetailBean {

    private String merchantName;
    private String userName;
    /**
     * An int with no constants defined here; an unset field reads 0.
     */
    private int status;
    private String orderNo;
    /**
     * Both amounts are Strings, so arithmetic needs parsing. For example, new BigDecimal("100.50")
     * keeps the decimal exact, which a double would not.
     */
    private String amount;
    private String accountAmount;
    /**
     * The milliseconds are text, so Long.parseLong must run before building a date; a null or
     * non-digit value throws NumberFormatException.
     */
    private String createTime;
    private String phone;
    private String payee;
    /**
     * Any value other than 1 means Alipay. That includes 0, which is what an unset int field
     * reads.
     */
    private int payType;
    private String bankName;
    private String bankNo;
    private String account;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
