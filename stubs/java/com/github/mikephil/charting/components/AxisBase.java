// Stand-in for MPAndroidChart's AxisBase (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Axis settings and the range the chart computed for it from its data. */
public abstract class AxisBase extends ComponentBase {
    private int mLabelCount = 6;
    private Float mCustomMin;
    private Float mCustomMax;
    private IAxisValueFormatter mFormatter;
    private IAxisValueFormatter mDefaultFormatter = new DefaultAxisValueFormatter(2);
    private boolean mDrawGridLines = true;
    private int mGridColor = Color.GRAY;
    private float mAxisMin;
    private float mAxisMax;

    /** Clamped to 2..25 labels. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = max;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mFormatter != null ? mFormatter : mDefaultFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public float getAxisMinimum() {
        return mAxisMin;
    }

    public float getAxisMaximum() {
        return mAxisMax;
    }

    public float getAxisRange() {
        return mAxisMax - mAxisMin;
    }

    /** Space added below and above the data range when no fixed minimum / maximum is set. */
    protected abstract float spaceMin(float dataRange);

    protected abstract float spaceMax(float dataRange);

    /** Sets the axis range from the data range, honouring fixed minimum and maximum. */
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        mAxisMin = mCustomMin != null ? mCustomMin : dataMin - spaceMin(range);
        mAxisMax = mCustomMax != null ? mCustomMax : dataMax + spaceMax(range);
        if (mAxisMax <= mAxisMin) {
            if (mCustomMin == null) {
                mAxisMin = mAxisMax - 1;
            } else {
                mAxisMax = mAxisMin + 1;
            }
        }
        double interval = getAxisRange() / (mLabelCount - 1);
        int digits = interval >= 1 ? 0 : (int) Math.ceil(-Math.log10(interval));
        mDefaultFormatter = new DefaultAxisValueFormatter(Math.min(digits, 8));
    }
}
