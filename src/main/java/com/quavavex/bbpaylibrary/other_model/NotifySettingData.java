/*
 * Holds one record of numeric and text settings as a plain mutable bean, with one getter and one
 * setter per field and no logic between them. The bottom, top and change groups each pair a double
 * value with two int codes. Nothing in the class ties one group to another or checks their ranges.
 * It implements Serializable, so an instance can be written to an object stream or passed wherever
 * a Serializable is required.
 */
package com.quavavex.bbpaylibrary.other_model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field makes instances serialized earlier fail to deserialize.
 */
public class NotifySettingData implements Serializable {
    /**
     * This is a long, unlike the int ids below. Every primitive field reads 0 until its setter
     * runs, so a 0 cannot be told apart from a value that was never set.
     */
    private long addtime;
    private int bottomFlag;
    private double bottomPrice;
    private int bottomStatus;
    private double changeRate;
    private int changeFlag;
    private int changeStatus;
    private int id;
    private String market;
    private int topFlag;
    private double topPrice;
    private int topStatus;
    private int userId;
    private String userMobile;

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public int getBottomFlag() {
        return bottomFlag;
    }

    public void setBottomFlag(int bottomFlag) {
        this.bottomFlag = bottomFlag;
    }

    public double getBottomPrice() {
        return bottomPrice;
    }

    public void setBottomPrice(double bottomPrice) {
        this.bottomPrice = bottomPrice;
    }

    public int getBottomStatus() {
        return bottomStatus;
    }

    public void setBottomStatus(int bottomStatus) {
        this.bottomStatus = bottomStatus;
    }

    public double getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(double changeRate) {
        this.changeRate = changeRate;
    }

    public int getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(int changeFlag) {
        this.changeFlag = changeFlag;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public double getTopPrice() {
        return topPrice;
    }

    public void setTopPrice(double topPrice) {
        this.topPrice = topPrice;
    }

    public int getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(int topStatus) {
        this.topStatus = topStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
