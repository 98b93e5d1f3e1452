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
     * One price level of the book; an empty bean (price 0) is a blank row.
     */
    public static class TradeLevelBean {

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

    /** One bid level. */
    public static class BuyTradeListBean extends TradeLevelBean {
    }

    /** One ask level. */
    public static class SellTradeListBean extends TradeLevelBean {
    }
}
