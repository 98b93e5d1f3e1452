// Stand-in for MPAndroidChart's YAxis (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.components;

/** A value axis: 10 % of the data range is added below and above. */
public class YAxis extends AxisBase {

    @Override
    protected float spaceMin(float dataRange) {
        return dataRange == 0 ? 1 : dataRange * 0.1f;
    }

    @Override
    protected float spaceMax(float dataRange) {
        return dataRange == 0 ? 1 : dataRange * 0.1f;
    }
}
