/*
 * Carries a flat set of configuration values as a mutable bean, with one private field and a plain
 * getter and setter for each. Almost every value is held as a String, including prices, rates,
 * counts and times. Any arithmetic or comparison therefore needs the caller to parse the text
 * first and to handle null or unparsable input. Only id and status are ints. The class implements
 * neither Serializable nor Parcelable.
 */
package com.quavavex.bbpaylibrary.other_model;

public class OtcConfigBean {

    /**
     * Every String field stays null until it is set, and its getter then returns null.
     */
    private String coinName;
    private String createTime;
    /**
     * The begin and end values are opaque strings; this class fixes no format for them and
     * validates none.
     */
    private String dayExchangeBegin;
    private String dayExchangeEnd;
    private String expiredTimeCancel;
    private String expiredTimeFreeze;
    /**
     * Stored as text, so a value such as "0.002" must be parsed with Double.parseDouble or new
     * BigDecimal before use. BigDecimal keeps the decimal digits exact, while a double may not.
     */
    private String feeRate;
    /**
     * Primitive int fields default to 0, so an id or status of 0 is indistinguishable from one
     * that was never set.
     */
    private int id;
    private String lastPrice;
    private String legalName;
    private String maxApplBuyCount;
    private String maxApplSellCount;
    private String maxExchangeNum;
    /**
     * Nothing here checks that minPrice is below maxPrice or that minExchangeNum is below
     * maxExchangeNum. Compared as strings, "9" sorts after "10", so compare these values only
     * after parsing.
     */
    private String maxPrice;
    private String minExchangeNum;
    private String minPrice;
    private String onMarketTime;
    private int status;
    private String updateTime;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDayExchangeBegin() {
        return dayExchangeBegin;
    }

    public void setDayExchangeBegin(String dayExchangeBegin) {
        this.dayExchangeBegin = dayExchangeBegin;
    }

    public String getDayExchangeEnd() {
        return dayExchangeEnd;
    }

    public void setDayExchangeEnd(String dayExchangeEnd) {
        this.dayExchangeEnd = dayExchangeEnd;
    }

    public String getExpiredTimeCancel() {
        return expiredTimeCancel;
    }

    public void setExpiredTimeCancel(String expiredTimeCancel) {
        this.expiredTimeCancel = expiredTimeCancel;
    }

    public String getExpiredTimeFreeze() {
        return expiredTimeFreeze;
    }

    public void setExpiredTimeFreeze(String expiredTimeFreeze) {
        this.expiredTimeFreeze = expiredTimeFreeze;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getMaxApplBuyCount() {
        return maxApplBuyCount;
    }

    public void setMaxApplBuyCount(String maxApplBuyCount) {
        this.maxApplBuyCount = maxApplBuyCount;
    }

    public String getMaxApplSellCount() {
        return maxApplSellCount;
    }

    public void setMaxApplSellCount(String maxApplSellCount) {
        this.maxApplSellCount = maxApplSellCount;
    }

    public String getMaxExchangeNum() {
        return maxExchangeNum;
    }

    public void setMaxExchangeNum(String maxExchangeNum) {
        this.maxExchangeNum = maxExchangeNum;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinExchangeNum() {
        return minExchangeNum;
    }

    public void setMinExchangeNum(String minExchangeNum) {
        this.minExchangeNum = minExchangeNum;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getOnMarketTime() {
        return onMarketTime;
    }

    public void setOnMarketTime(String onMarketTime) {
        this.onMarketTime = onMarketTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
