// Stand-in for MPAndroidChart's BarLineChartBase (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Chart with an x axis (labels below) and a value axis on the right; scrolls and zooms along x.
 * Subclasses draw the data in drawData.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisRight;
    protected Paint mAxisPaint;
    protected Paint mGridPaint;
    protected Paint mRenderPaint;
    private float mVisibleXMin = Float.NaN;
    private float mVisibleXMax = Float.NaN;
    private Float mMoveToX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisRight = new YAxis();
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setStrokeWidth(1f);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setOnTouchListener(new ChartTouchListener(this));
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        calculateOffsets();
        if (mIndicesToHighlight != null) {
            highlightValues(mIndicesToHighlight);
        }
    }

    @Override
    protected void calculateOffsets() {
        if (mAxisRight == null) {
            return;
        }
        // A fixed 4 dp margin; the library keeps at least its minimum offset, 15 dp by default,
        // and also leaves room for the legend and description.
        float pad = Utils.convertDpToPixel(4);
        float right = mExtraRightOffset + pad;
        if (mAxisRight.isEnabled()) {
            mAxisPaint.setTextSize(Utils.convertDpToPixel(mAxisRight.getTextSize()));
            float width = 0;
            for (int i = 0; i < mAxisRight.getLabelCount(); i++) {
                width = Math.max(width, mAxisPaint.measureText(yLabel(i)));
            }
            right += width + pad;
        }
        float bottom = pad;
        if (mXAxis.isEnabled()) {
            bottom += Utils.convertDpToPixel(mXAxis.getTextSize()) + pad;
        }
        mViewPortHandler.restrainViewPort(pad, pad, right, bottom);
        applyViewLimits();
    }

    /**
     * Labels are spread evenly from axis minimum to maximum, e.g. six labels on 0..10 give 0, 2,
     * 4, 6, 8, 10; the library instead rounds the step to a nice interval unless the label count
     * is forced.
     */
    private float yLabelValue(int i) {
        return mAxisRight.getAxisMinimum() + mAxisRight.getAxisRange() * i / (mAxisRight.getLabelCount() - 1);
    }

    private String yLabel(int i) {
        return mAxisRight.getValueFormatter().getFormattedValue(yLabelValue(i), mAxisRight);
    }

    /** Shows at least min and at most max x units at a time. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXMin = minXRange;
        mVisibleXMax = maxXRange;
        applyViewLimits();
        invalidate();
    }

    /** Scrolls so x is at the left edge (as far as the data reaches); kept until the user scrolls. */
    public void moveViewToX(float xValue) {
        // Kept and reapplied on every offset change here; the library moves once, through a job
        // that waits until the view has a size.
        mMoveToX = xValue;
        applyViewLimits();
        invalidate();
    }

    private void applyViewLimits() {
        float range = mXAxis.getAxisRange();
        float minScale = Float.isNaN(mVisibleXMax) || mVisibleXMax <= 0 ? 1f : range / mVisibleXMax;
        float maxScale = Float.isNaN(mVisibleXMin) || mVisibleXMin <= 0 ? Float.MAX_VALUE : range / mVisibleXMin;
        mViewPortHandler.setMinMaxScaleX(minScale, maxScale);
        float width = mViewPortHandler.contentWidth();
        if (mMoveToX != null && width > 0 && range > 0) {
            float scale = mViewPortHandler.getScaleX();
            Matrix m = new Matrix();
            m.setScale(scale, 1f);
            m.postTranslate(-(mMoveToX - mXAxis.getAxisMinimum()) / range * width * scale, 0);
            mViewPortHandler.refresh(m, this, true);
        }
    }

    /** Scrolls by dx pixels (user drag). */
    public void translateX(float dx) {
        mMoveToX = null;
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postTranslate(dx, 0);
        mViewPortHandler.refresh(m, this, true);
    }

    /** Zooms the x axis by scale around the pixel focusX (user pinch or double tap). */
    public void zoomXAt(float scale, float focusX) {
        mMoveToX = null;
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postScale(scale, 1f, focusX - mViewPortHandler.contentLeft(), 0);
        mViewPortHandler.refresh(m, this, true);
    }

    /** Selects the entry under a touch and tells the listener; with toggle, touching the selection clears it. */
    public void highlightTouch(float px, float py, boolean toggle) {
        if (mData == null) {
            return;
        }
        // The touch x is rounded to a whole number before the lookup; the library's highlighter
        // converts the touch to an x value and takes the closest entry without rounding.
        Highlight h = findHighlight(Math.round(pxToX(px)), -1, py);
        if (toggle && h != null && valuesToHighlight() && mIndicesToHighlight[0].getX() == h.getX()
                && mIndicesToHighlight[0].getDataSetIndex() == h.getDataSetIndex()) {
            h = null;
        }
        highlightValue(h, true);
    }

    @Override
    protected Highlight findHighlight(float x, int preferredDataSetIndex, float touchY) {
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        Highlight best = null;
        float bestScore = Float.MAX_VALUE;
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            Entry e = set.isHighlightEnabled() ? set.getEntryForXValue(x) : null;
            if (e == null) {
                continue;
            }
            float y = e instanceof CandleEntry ? ((CandleEntry) e).getClose() : e.getY();
            float score = i == preferredDataSetIndex ? -1 : Float.isNaN(touchY) ? i : Math.abs(yToPx(y) - touchY);
            if (score < bestScore) {
                bestScore = score;
                best = new Highlight(e.getX(), y, xToPx(e.getX()), yToPx(y), i);
            }
        }
        return best;
    }

    protected float xToPx(float x) {
        float range = Math.max(mXAxis.getAxisRange(), 1e-6f);
        return mViewPortHandler.contentLeft() + (x - mXAxis.getAxisMinimum()) / range
                * mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX() + mViewPortHandler.getTransX();
    }

    protected float pxToX(float px) {
        float width = Math.max(mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX(), 1e-6f);
        return mXAxis.getAxisMinimum() + (px - mViewPortHandler.contentLeft() - mViewPortHandler.getTransX())
                / width * mXAxis.getAxisRange();
    }

    /**
     * Every data set is placed by the right axis here; in the library each set uses the axis it
     * depends on, the left one by default.
     */
    protected float yToPx(float y) {
        RectF r = mViewPortHandler.getContentRect();
        return r.bottom - (y - mAxisRight.getAxisMinimum()) / mAxisRight.getAxisRange() * r.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mAxisPaint.setColor(Color.GRAY);
            mAxisPaint.setTextSize(Utils.convertDpToPixel(12));
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mAxisPaint);
            return;
        }
        if (mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                h.setDraw(xToPx(h.getX()), yToPx(h.getY()));
            }
        }
        drawAxes(canvas);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        drawHighlightLines(canvas);
        canvas.restoreToCount(save);
        drawMarkers(canvas);
    }

    private void drawAxes(Canvas canvas) {
        RectF r = mViewPortHandler.getContentRect();
        float pad = Utils.convertDpToPixel(4);
        if (mAxisRight.isEnabled()) {
            float textSize = Utils.convertDpToPixel(mAxisRight.getTextSize());
            mAxisPaint.setTextSize(textSize);
            mAxisPaint.setTextAlign(Paint.Align.LEFT);
            mAxisPaint.setColor(mAxisRight.getTextColor());
            mGridPaint.setColor(mAxisRight.getGridColor());
            for (int i = 0; i < mAxisRight.getLabelCount(); i++) {
                float py = yToPx(yLabelValue(i));
                if (mAxisRight.isDrawGridLinesEnabled()) {
                    canvas.drawLine(r.left, py, r.right, py, mGridPaint);
                }
                float baseline = Math.min(Math.max(py + textSize / 3, r.top + textSize), r.bottom);
                canvas.drawText(yLabel(i), r.right + pad, baseline, mAxisPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            float textSize = Utils.convertDpToPixel(mXAxis.getTextSize());
            mAxisPaint.setTextSize(textSize);
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            mAxisPaint.setColor(mXAxis.getTextColor());
            mGridPaint.setColor(mXAxis.getGridColor());
            float lo = pxToX(r.left);
            float hi = pxToX(r.right);
            int step = Math.max(1, (int) Math.ceil((hi - lo) / mXAxis.getLabelCount()));
            for (float v = (float) Math.ceil(lo / step) * step; v <= hi; v += step) {
                float px = xToPx(v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px, r.top, px, r.bottom, mGridPaint);
                }
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), px, r.bottom + pad + textSize, mAxisPaint);
            }
        }
    }

    private void drawHighlightLines(Canvas canvas) {
        RectF r = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight == null ? new Highlight[0] : mIndicesToHighlight) {
            // Crosshair lines are drawn for sets of every type here; the library highlights bars
            // by shading the bar instead.
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isDrawHighlightIndicatorsEnabled()) {
                continue;
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            mRenderPaint.setColor(set.getHighLightColor());
            canvas.drawLine(h.getDrawX(), r.top, h.getDrawX(), r.bottom, mRenderPaint);
            canvas.drawLine(r.left, h.getDrawY(), r.right, h.getDrawY(), mRenderPaint);
        }
    }

    /** Draws each selected value, formatted like the right axis, in a box at its position. */
    @Override
    protected void drawMarkers(Canvas canvas) {
        // Draws its own dark grey value box; the library draws only a marker set on the chart,
        // calling its refreshContent and draw, and nothing if none is set.
        if (!isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        float pad = Utils.convertDpToPixel(3);
        mAxisPaint.setTextSize(Utils.convertDpToPixel(mAxisRight.getTextSize()));
        mAxisPaint.setTextAlign(Paint.Align.LEFT);
        for (Highlight h : mIndicesToHighlight) {
            float[] pos = getMarkerPosition(h);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }
            String text = mAxisRight.getValueFormatter().getFormattedValue(h.getY(), mAxisRight);
            float w = mAxisPaint.measureText(text);
            float textSize = mAxisPaint.getTextSize();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.DKGRAY);
            canvas.drawRect(pos[0], pos[1] - textSize - 2 * pad, pos[0] + w + 2 * pad, pos[1], mRenderPaint);
            mAxisPaint.setColor(Color.WHITE);
            canvas.drawText(text, pos[0] + pad, pos[1] - pad - textSize / 6, mAxisPaint);
        }
    }
}
