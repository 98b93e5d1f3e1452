/*
 * Holds four int values, an id and three switch codes, as a plain mutable bean with one getter and
 * setter per field and no logic.
 */
package com.quavavex.bbpaylibrary.other_model;

public class RefreshRateData {
    private int id;
    /**
     * Each switch defaults to 0 until set, and no range is checked.
     */
    private int switchOne;
    private int switchThird;
    private int switchTwo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSwitchOne() {
        return switchOne;
    }

    public void setSwitchOne(int switchOne) {
        this.switchOne = switchOne;
    }

    public int getSwitchThird() {
        return switchThird;
    }

    public void setSwitchThird(int switchThird) {
        this.switchThird = switchThird;
    }

    public int getSwitchTwo() {
        return switchTwo;
    }

    public void setSwitchTwo(int switchTwo) {
        this.switchTwo = switchTwo;
    }
}
