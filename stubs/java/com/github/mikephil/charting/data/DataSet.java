// Stand-in for MPAndroidChart's DataSet (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private boolean mHighlightEnabled = true;
    private boolean mDrawHighlightIndicators = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getEntries() {
        return mEntries;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public int getEntryIndex(Entry e) {
        return mEntries.indexOf(e);
    }

    @Override
    public T getEntryForXValue(float x) {
        // Entries are appended in x order, so a binary search finds the nearest one.
        int lo = 0;
        int hi = mEntries.size() - 1;
        while (lo < hi) {
            int mid = (lo + hi) / 2;
            if (mEntries.get(mid).getX() < x) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        T best = null;
        // An entry half an x unit or more away gives null in this stub, unlike MPAndroidChart,
        // which returns the closest entry at any distance.
        for (int i = Math.max(0, lo - 1); i <= Math.min(mEntries.size() - 1, lo); i++) {
            T e = mEntries.get(i);
            if (Math.abs(e.getX() - x) < 0.5f && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                best = e;
            }
        }
        return best;
    }

    protected float lowOf(T e) {
        return e.getY();
    }

    protected float highOf(T e) {
        return e.getY();
    }

    @Override
    public float getXMin() {
        // X extremes come from the first and last entries in this stub, unlike MPAndroidChart,
        // which scans every entry; empty sets give 0 here.
        return mEntries.isEmpty() ? 0 : mEntries.get(0).getX();
    }

    @Override
    public float getXMax() {
        return mEntries.isEmpty() ? 0 : mEntries.get(mEntries.size() - 1).getX();
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mEntries) {
            min = Math.min(min, lowOf(e));
        }
        return mEntries.isEmpty() ? 0 : min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mEntries) {
            max = Math.max(max, highOf(e));
        }
        return mEntries.isEmpty() ? 0 : max;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        // A null or empty list is ignored in this stub, unlike MPAndroidChart, which stores the
        // list as given.
        if (colors != null && !colors.isEmpty()) {
            mColors = colors;
        }
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }

    @Override
    public boolean isDrawHighlightIndicatorsEnabled() {
        return mDrawHighlightIndicators;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }
}
