// Stand-in for MPAndroidChart's ILineDataSet (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    /** Width in dp. */
    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();
}
