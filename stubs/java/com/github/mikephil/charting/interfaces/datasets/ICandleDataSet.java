// Stand-in for MPAndroidChart's ICandleDataSet (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.CandleEntry;

public interface ICandleDataSet extends IDataSet<CandleEntry> {

    int getIncreasingColor();

    int getDecreasingColor();

    int getNeutralColor();
}
