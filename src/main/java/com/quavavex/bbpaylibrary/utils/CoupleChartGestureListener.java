/*
 * Keeps several charts zoomed and scrolled like one source chart by copying the source viewport's
 * touch matrix into each target. A copy happens on gesture start and end, double tap, fling, scale
 * and translate. Long press and single tap only select data, so they copy nothing. Targets are
 * held as given, so the array must outlive the listener.
 */
package com.quavavex.bbpaylibrary.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * 联动手势：源图表缩放或拖动后，把它的缩放/平移矩阵同步给其他图表，使几张图的 x 轴保持一致。
 */
public class CoupleChartGestureListener implements OnChartGestureListener {

    private final Chart srcChart;
    private final Chart[] dstCharts;

    public CoupleChartGestureListener(Chart srcChart, Chart[] dstCharts) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        syncCharts();
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        syncCharts();
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // 长按只选中数据，不改变视图
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        syncCharts();
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // 单击只选中数据，不改变视图
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        syncCharts();
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        syncCharts();
    }

    private void syncCharts() {
        Matrix srcMatrix = srcChart.getViewPortHandler().getMatrixTouch();
        for (Chart dstChart : dstCharts) {
            if (dstChart != null && dstChart.getVisibility() == View.VISIBLE) {
                // Each target gets its own copy of the matrix, so its viewport never shares the
                // source's matrix object, and refresh with true also redraws it. Null targets and
                // those not VISIBLE are skipped, so a hidden chart catches up only on the first
                // gesture after it is shown.
                dstChart.getViewPortHandler().refresh(new Matrix(srcMatrix), dstChart, true);
            }
        }
    }
}
