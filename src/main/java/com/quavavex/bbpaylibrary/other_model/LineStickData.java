/*
 * Holds one point of a time-series chart: the price and the volume at one instant, stored as given
 * with no checks.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * One time-series point; time in milliseconds.
 */
public class LineStickData {

    private double price;
    private double volume;
    /**
     * A long rather than an int, so large millisecond counts fit.
     */
    private long time;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
