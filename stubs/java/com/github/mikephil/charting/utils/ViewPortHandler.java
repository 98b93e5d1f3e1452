// Stand-in for MPAndroidChart's ViewPortHandler (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * The chart's content area and its horizontal zoom/scroll. The touch matrix holds the x scale
 * (1 = whole axis visible) and x translation (0 = left end, -(scale - 1) * content width = right end).
 */
public class ViewPortHandler {
    private final Matrix mMatrixTouch = new Matrix();
    private final RectF mContentRect = new RectF();
    private final float[] mValues = new float[9];
    private float mChartWidth;
    private float mChartHeight;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        float left = offsetLeft();
        float top = offsetTop();
        float right = offsetRight();
        float bottom = offsetBottom();
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(left, top, right, bottom);
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
        limitTransAndScale();
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public boolean isInBounds(float x, float y) {
        return x >= mContentRect.left && x <= mContentRect.right + 1
                && y >= mContentRect.top && y <= mContentRect.bottom + 1;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public float getScaleX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public float getTransX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }

    public void setMinMaxScaleX(float min, float max) {
        mMinScaleX = Math.max(1f, min);
        // A max of 0 becomes the min in this stub, unlike MPAndroidChart, which treats 0 as
        // unlimited zoom.
        mMaxScaleX = Math.max(mMinScaleX, max);
        limitTransAndScale();
    }

    /** Takes over the scale and translation of newMatrix, within this chart's limits. */
    public void refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        limitTransAndScale();
        if (invalidate) {
            chart.invalidate();
        }
    }

    private void limitTransAndScale() {
        mMatrixTouch.getValues(mValues);
        float scaleX = Math.min(Math.max(mValues[Matrix.MSCALE_X], mMinScaleX), mMaxScaleX);
        float minTrans = -Math.max(0, contentWidth()) * (scaleX - 1);
        float transX = Math.min(Math.max(mValues[Matrix.MTRANS_X], minTrans), 0);
        // The y scale is reset to 1 and the y translation to 0 on every limit in this stub, unlike
        // MPAndroidChart, which keeps and limits both axes.
        mMatrixTouch.setScale(scaleX, 1f);
        mMatrixTouch.postTranslate(transX, 0);
    }
}
