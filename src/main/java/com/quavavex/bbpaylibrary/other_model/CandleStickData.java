/*
 * Holds one candle of price data: open, close, high and low prices plus traded volume, tied to its
 * start time. Setters store values as given without checking them against each other.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * One K-line candle; time is the period start in milliseconds.
 */
public class CandleStickData {

    private double open;
    private double close;
    private double high;
    private double low;
    /**
     * Volume is a double, so fractional amounts of a coin fit.
     */
    private double volume;
    private long time;

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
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
