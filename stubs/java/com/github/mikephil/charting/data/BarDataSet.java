// Stand-in for MPAndroidChart's BarDataSet (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    protected float lowOf(BarEntry e) {
        return Math.min(0, e.getY());
    }

    @Override
    protected float highOf(BarEntry e) {
        return Math.max(0, e.getY());
    }
}
