// Stand-in for MPAndroidChart's CombinedChart (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/** Draws candles, bars and lines of a CombinedData in the set draw order. */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    private static final float BAR_WIDTH = 0.85f;
    /**
     * Fixed body width; the library's candle body spans one unit minus twice the data set's bar
     * space, 0.8 with the default space of 0.1.
     */
    private static final float CANDLE_BODY_WIDTH = 0.7f;

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] mDrawOrder;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        // BUBBLE and SCATTER slots draw nothing here, whereas the library renders bubble and
        // scatter data in their place.
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.CANDLE && mData.getCandleData() != null) {
                for (ICandleDataSet set : mData.getCandleData().getDataSets()) {
                    drawCandles(canvas, set);
                }
            } else if (order == DrawOrder.BAR && mData.getBarData() != null) {
                for (IBarDataSet set : mData.getBarData().getDataSets()) {
                    drawBars(canvas, set);
                }
            } else if (order == DrawOrder.LINE && mData.getLineData() != null) {
                for (ILineDataSet set : mData.getLineData().getDataSets()) {
                    drawLine(canvas, set);
                }
            }
        }
    }

    private void drawCandles(Canvas canvas, ICandleDataSet set) {
        // Every candle body is filled here; the library strokes increasing candles and fills
        // decreasing ones by default.
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry e = set.getEntryForIndex(i);
            int color = e.getClose() > e.getOpen() ? set.getIncreasingColor()
                    : e.getClose() < e.getOpen() ? set.getDecreasingColor() : set.getNeutralColor();
            mRenderPaint.setColor(color);
            float cx = xToPx(e.getX());
            canvas.drawLine(cx, yToPx(e.getHigh()), cx, yToPx(e.getLow()), mRenderPaint);
            float left = xToPx(e.getX() - CANDLE_BODY_WIDTH / 2);
            float right = xToPx(e.getX() + CANDLE_BODY_WIDTH / 2);
            float top = yToPx(Math.max(e.getOpen(), e.getClose()));
            float bottom = yToPx(Math.min(e.getOpen(), e.getClose()));
            canvas.drawRect(left, top, right, Math.max(bottom, top + 1), mRenderPaint);
        }
    }

    private void drawBars(Canvas canvas, IBarDataSet set) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float base = yToPx(Math.min(Math.max(0, mAxisRight.getAxisMinimum()), mAxisRight.getAxisMaximum()));
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            float py = yToPx(e.getY());
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawRect(xToPx(e.getX() - BAR_WIDTH / 2), Math.min(py, base), xToPx(e.getX() + BAR_WIDTH / 2), Math.max(py, base), mRenderPaint);
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(xToPx(e.getX()), yToPx(e.getY()));
            } else {
                path.lineTo(xToPx(e.getX()), yToPx(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            float bottom = mViewPortHandler.contentBottom();
            fill.lineTo(xToPx(set.getXMax()), bottom);
            fill.lineTo(xToPx(set.getXMin()), bottom);
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            // Fixed alpha 60; the library uses the set's fill alpha, 85 by default.
            mRenderPaint.setAlpha(60);
            canvas.drawPath(fill, mRenderPaint);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        mRenderPaint.setColor(set.getColor(0));
        canvas.drawPath(path, mRenderPaint);
    }
}
