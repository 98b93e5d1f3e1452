/*
 * Holds one page of the user's merchant orders together with a text amount still in progress. Each
 * order is an OrderListVOSEntity carrying its id, status code, user name, phone, amount and two
 * millisecond times. It is plain data with no logic.
 */
package com.quavavex.bbpaylibrary.other_model;

import java.util.List;

/**
 * One page of the user's merchant orders, with the amount still in progress.
 */
public class ReChargeWithdrawBean {

    /**
     * This total is text, not a number, so it must be parsed before any sum or comparison.
     */
    private String recharging;
    private List<OrderListVOSEntity> orderListVOS;

    public String getRecharging() {
        return recharging;
    }

    public void setRecharging(String recharging) {
        this.recharging = recharging;
    }

    public List<OrderListVOSEntity> getOrderListVOS() {
        return orderListVOS;
    }

    public void setOrderListVOS(List<OrderListVOSEntity> orderListVOS) {
        this.orderListVOS = orderListVOS;
    }

    /**
     * One order; status 1 done, 2 waiting accept, 3 waiting payment, 4 waiting confirmation,
     * 100 cancelled. Times in milliseconds; currentTime 0 = use the device clock.
     */
    public static class OrderListVOSEntity {

        private int orderId;
        /**
         * Only the listed codes have a meaning. An int left unset reads 0, which matches none of
         * them.
         */
        private int status;
        private String userName;
        private String phone;
        /**
         * Amount and time are Strings, kept apart from the numeric updateTime.
         */
        private String amount;
        private String time;
        /**
         * Both times are millisecond longs, so their difference gives an interval: updateTime 1000
         * and currentTime 61000 lie 60000 ms, or 60 seconds, apart.
         */
        private long updateTime;
        private long currentTime;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }
    }
}
