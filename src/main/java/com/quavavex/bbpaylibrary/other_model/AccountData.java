/*
 * Holds account balance figures as doubles, one plain getter and setter per field, with no logic
 * linking the fields. Only the default constructor exists, so an instance starts with every field
 * at 0.0 and is filled one field at a time through the setters. A zero read back can therefore
 * mean either a real zero or a field never set.
 */
package com.quavavex.bbpaylibrary.other_model;

public class AccountData {

    /**
     * Each of bbt, ltc and sobit has three fields here: a plain value, a NewPrice value and a
     * d-suffixed value. No method relates them, so a value derived from them must be computed or
     * supplied by the caller.
     */
    private double bbt;
    private double bbtNewPrice;
    private double bbtd;
    private double ltc;
    private double ltcNewPrice;
    private double ltcd;
    /**
     * profits is stored on its own and nothing here recalculates it from the other fields.
     */
    private double profits;
    private double sobit;
    private double sobitNewPrice;
    private double sobitd;
    /**
     * The total fields are independent of the per-coin fields. Setting bbt does not change
     * totalBbt or totalAssets, so whoever fills the object must keep them consistent.
     */
    private double totalAssets;
    private double totalBbt;
    /**
     * The Cny group (totalCny, totalCnyAssets, totalCnyd) and the Coin group (totalCoin,
     * totalCoinAssets, totalCoind) mirror each other in shape but are never cross-checked.
     */
    private double totalCny;
    private double totalCnyAssets;
    private double totalCnyd;
    private double totalCoin;
    private double totalCoinAssets;
    private double totalCoind;
    private double totalLtc;
    private double totalSobit;

    /**
     * Values are binary doubles, so decimal amounts such as 0.1 are held approximately. Round or
     * format them before showing or comparing them.
     */
    public double getBbt() {
        return bbt;
    }

    public void setBbt(double bbt) {
        this.bbt = bbt;
    }

    public double getBbtNewPrice() {
        return bbtNewPrice;
    }

    public void setBbtNewPrice(double bbtNewPrice) {
        this.bbtNewPrice = bbtNewPrice;
    }

    public double getBbtd() {
        return bbtd;
    }

    public void setBbtd(double bbtd) {
        this.bbtd = bbtd;
    }

    public double getLtc() {
        return ltc;
    }

    public void setLtc(double ltc) {
        this.ltc = ltc;
    }

    public double getLtcNewPrice() {
        return ltcNewPrice;
    }

    public void setLtcNewPrice(double ltcNewPrice) {
        this.ltcNewPrice = ltcNewPrice;
    }

    public double getLtcd() {
        return ltcd;
    }

    public void setLtcd(double ltcd) {
        this.ltcd = ltcd;
    }

    public double getProfits() {
        return profits;
    }

    public void setProfits(double profits) {
        this.profits = profits;
    }

    public double getSobit() {
        return sobit;
    }

    public void setSobit(double sobit) {
        this.sobit = sobit;
    }

    public double getSobitNewPrice() {
        return sobitNewPrice;
    }

    public void setSobitNewPrice(double sobitNewPrice) {
        this.sobitNewPrice = sobitNewPrice;
    }

    public double getSobitd() {
        return sobitd;
    }

    public void setSobitd(double sobitd) {
        this.sobitd = sobitd;
    }

    public double getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
    }

    public double getTotalBbt() {
        return totalBbt;
    }

    public void setTotalBbt(double totalBbt) {
        this.totalBbt = totalBbt;
    }

    public double getTotalCny() {
        return totalCny;
    }

    public void setTotalCny(double totalCny) {
        this.totalCny = totalCny;
    }

    public double getTotalCnyAssets() {
        return totalCnyAssets;
    }

    public void setTotalCnyAssets(double totalCnyAssets) {
        this.totalCnyAssets = totalCnyAssets;
    }

    public double getTotalCnyd() {
        return totalCnyd;
    }

    public void setTotalCnyd(double totalCnyd) {
        this.totalCnyd = totalCnyd;
    }

    public double getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(double totalCoin) {
        this.totalCoin = totalCoin;
    }

    public double getTotalCoinAssets() {
        return totalCoinAssets;
    }

    public void setTotalCoinAssets(double totalCoinAssets) {
        this.totalCoinAssets = totalCoinAssets;
    }

    public double getTotalCoind() {
        return totalCoind;
    }

    public void setTotalCoind(double totalCoind) {
        this.totalCoind = totalCoind;
    }

    public double getTotalLtc() {
        return totalLtc;
    }

    public void setTotalLtc(double totalLtc) {
        this.totalLtc = totalLtc;
    }

    public double getTotalSobit() {
        return totalSobit;
    }

    /**
     * Like every setter in the class, it stores the value as given. Negative, NaN or infinite
     * doubles pass through unchanged.
     */
    public void setTotalSobit(double totalSobit) {
        this.totalSobit = totalSobit;
    }
}
