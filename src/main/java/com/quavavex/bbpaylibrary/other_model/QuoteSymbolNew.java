package com.quavavex.bbpaylibrary.other_model;

import java.util.List;

/**
 * The open-order book of a pair: bids and asks.
 */
public class QuoteSymbolNew {

    private List<BuyTradeListBean> buyTradeList;
    private List<SellTradeListBean> sellTradeList;

    public List<BuyTradeListBean> getBuyTradeList() {
        return buyTradeList;
    }

    public void setBuyTradeList(List<BuyTradeListBean> buyTradeList) {
        this.buyTradeList = buyTradeList;
    }

    public List<SellTradeListBean> getSellTradeList() {
        return sellTradeList;
    }

    public void setSellTradeList(List<SellTradeListBean> sellTradeList) {
        this.sellTradeList = sellTradeList;
    }

    /**
     * One bid level; an empty bean (price 0) is a blank row.
     */
    public static class BuyTradeListBean {

        private double price;
        private double amount;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }

    /**
     * One ask level; an empty bean (price 0) is a blank row.
     */
    public static class SellTradeListBean {

        private double price;
        private double amount;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
