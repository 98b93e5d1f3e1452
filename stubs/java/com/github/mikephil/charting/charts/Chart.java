// Stand-in for MPAndroidChart's Chart (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Base chart view: holds the data, the x axis, the selection (highlights) and the listeners. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected Highlight[] mIndicesToHighlight;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected float mExtraRightOffset;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes axis ranges, offsets and the selection from the current data. */
    public abstract void notifyDataSetChanged();

    protected abstract void calculateOffsets();

    /**
     * The entry at x to select: of the data sets that allow highlighting and have an entry at x,
     * the preferred one, else the one nearest touchY (NaN: the first). Null if none.
     */
    protected abstract Highlight findHighlight(float x, int preferredDataSetIndex, float touchY);

    protected abstract void drawMarkers(Canvas canvas);

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Extra space in dp right of the content (and right axis). */
    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
        calculateOffsets();
        invalidate();
    }

    /** Selects the entry at h's x in this chart's own data (null clears); listeners are not called. */
    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    public void highlightValue(Highlight h, boolean callListener) {
        Highlight found = h == null || mData == null ? null : findHighlight(h.getX(), h.getDataSetIndex(), Float.NaN);
        mIndicesToHighlight = found == null ? null : new Highlight[]{found};
        invalidate();
        if (callListener && mSelectionListener != null) {
            if (found == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(mData.getEntryForHighlight(found), found);
            }
        }
    }

    /** Selects the entries at the given highlights' x values; listeners are not called. */
    public void highlightValues(Highlight[] highs) {
        List<Highlight> found = new ArrayList<>();
        if (highs != null && mData != null) {
            for (Highlight h : highs) {
                Highlight f = h == null ? null : findHighlight(h.getX(), h.getDataSetIndex(), Float.NaN);
                if (f != null) {
                    found.add(f);
                }
            }
        }
        mIndicesToHighlight = found.isEmpty() ? null : found.toArray(new Highlight[0]);
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Markers are always drawn by this stand-in (there is no switch for them). */
    public boolean isDrawMarkersEnabled() {
        return true;
    }

    protected float[] getMarkerPosition(Highlight high) {
        return new float[]{high.getDrawX(), high.getDrawY()};
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
