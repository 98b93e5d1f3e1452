/*
 * Holds one display item: a title, a float amount and a coin name. It is built either empty or
 * with all three values at once.
 */
package com.quavavex.bbpaylibrary.other_model;

public class FenRunTreasureItemBean {
    private String itemTitle;
    /**
     * itemNum is a float with about seven significant digits. For example, 123456.789f is stored
     * as 123456.7890625 and prints as 123456.79.
     */
    private float itemNum;
    private String itemCoinName;

    /**
     * Leaves both strings null and itemNum at 0, so the setters must fill them.
     */
    public FenRunTreasureItemBean() {
    }

    public FenRunTreasureItemBean(String itemTitle, float itemNum, String itemCoinName) {
        this.itemTitle = itemTitle;
        this.itemNum = itemNum;
        this.itemCoinName = itemCoinName;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public float getItemNum() {
        return itemNum;
    }

    public void setItemNum(float itemNum) {
        this.itemNum = itemNum;
    }

    public String getItemCoinName() {
        return itemCoinName;
    }

    public void setItemCoinName(String itemCoinName) {
        this.itemCoinName = itemCoinName;
    }
}
