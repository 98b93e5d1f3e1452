// Stand-in for MPAndroidChart's ChartData (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : new ArrayList<>(dataSets);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        return index < 0 || index >= sets.size() ? null : sets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : getDataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** The entry of the highlighted data set at the highlighted x, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(highlight.getX());
    }

    public float getXMin() {
        return extreme(0);
    }

    public float getXMax() {
        return extreme(1);
    }

    public float getYMin() {
        return extreme(2);
    }

    public float getYMax() {
        return extreme(3);
    }

    // which: 0 x min, 1 x max, 2 y min, 3 y max; over the data sets that have entries (0 if none)
    private float extreme(int which) {
        Float result = null;
        for (T set : getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            float v = which == 0 ? set.getXMin() : which == 1 ? set.getXMax() : which == 2 ? set.getYMin() : set.getYMax();
            if (result == null || (which % 2 == 0 ? v < result : v > result)) {
                result = v;
            }
        }
        return result == null ? 0 : result;
    }
}
