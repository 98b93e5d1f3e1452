// Stand-in for MPAndroidChart's IDataSet (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    int getEntryIndex(Entry e);

    /** The entry whose x is nearest to x (less than half a unit away), or null. */
    T getEntryForXValue(float x);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    String getLabel();

    int getColor(int index);

    boolean isHighlightEnabled();

    boolean isDrawHighlightIndicatorsEnabled();

    int getHighLightColor();
}
