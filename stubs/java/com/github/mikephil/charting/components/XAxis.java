// Stand-in for MPAndroidChart's XAxis (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.components;

/** The x axis: half a unit of space on each side, so the first and last bar or candle are whole. */
public class XAxis extends AxisBase {

    @Override
    protected float spaceMin(float dataRange) {
        return 0.5f;
    }

    @Override
    protected float spaceMax(float dataRange) {
        return 0.5f;
    }
}
