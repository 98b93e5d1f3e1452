// Stand-in for MPAndroidChart's ChartAnimator (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.animation;

/** Animation phases of a chart; without a running animation everything is fully revealed (1). */
public class ChartAnimator {
    private float mPhaseX = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }
}
