/*
 * Formats volume axis labels for MPAndroidChart charts. Each value is divided by a unit and
 * printed, and a zero value shows a magnitude word chosen from the chart maximum.
 */
package com.quavavex.bbpaylibrary.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class VolFormatter implements IAxisValueFormatter {
    private DecimalFormat mFormat;
    private final int unit;
    private String volUnit;

    public VolFormatter(int unit, float max) {
        // A unit of 1 prints integers; any other unit prints two decimals.
        if (unit == 1) {
            mFormat = new DecimalFormat("#0");
        } else {
            mFormat = new DecimalFormat("#0.00");
        }
        this.unit = unit;
        volUnit = getVolUnit(max);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        value = value / unit;
        // At zero the unit word is shown instead of "0".
        if (value==0) {
            return volUnit;
        }
        return  mFormat.format(value);
    }


    public String getVolUnit(float max) {
        // For example, a max of 250,000,000 gives log10 ≈ 8.4, floor 8, so "亿"; 50,000 gives 4, so
        // "万"; anything smaller gives "手".
        int maxFlo = (int) Math.floor(Math.log10(max));
        return maxFlo >= 8 ? "亿" : (maxFlo >= 4 ? "万" : "手");
    }
}
