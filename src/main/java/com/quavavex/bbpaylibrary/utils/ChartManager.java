/*
 * Applies shared colors and switches to a CombinedChart's x axis and right y axis, and to its
 * line, bar and candle data sets. Every color is resolved from resources through the given
 * Context. Bars and candles share one mapping of "up", "down" and every other type, so a rising
 * bar and a rising candle get the same color. Grid lines are a translucent version of the label
 * color.
 */
package com.quavavex.bbpaylibrary.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.quavavex.bbpaylibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * K 线图表样式：坐标轴、折线、柱状（按 "up"/"down"/"default" 着色）和蜡烛的颜色与开关。
 */
public class ChartManager {

    private static int textColor(Context context) {
        return ContextCompat.getColor(context, R.color.textTitleColor);
    }

    private static int gridColor(Context context) {
        // Alpha 0x33 is 51 of 255, roughly 20% opacity of the title text color, so grid lines stay
        // fainter than axis labels.
        return ColorUtils.setAlphaComponent(textColor(context), 0x33);
    }

    /** 涨用 ma60_line（与行情涨幅同色），跌用 textcolor_green，其他用标题灰 */
    private static int typeColor(Context context, String type) {
        // Any type other than "up" or "down", including null, falls to the title text color.
        if ("up".equals(type)) {
            return ContextCompat.getColor(context, R.color.ma60_line);
        } else if ("down".equals(type)) {
            return ContextCompat.getColor(context, R.color.textcolor_green);
        }
        return textColor(context);
    }

    public static void initXAxisStyle(Context context, CombinedChart chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(textColor(context));
        xAxis.setTextSize(9);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(gridColor(context));
    }

    public static void initAxisRightStyle(Context context, CombinedChart chart) {
        YAxis axisRight = chart.getAxisRight();
        axisRight.setTextColor(textColor(context));
        axisRight.setTextSize(9);
        axisRight.setLabelCount(4);
        axisRight.setDrawGridLines(true);
        axisRight.setGridColor(gridColor(context));
    }

    /**
     * @param drawFilled       线下填充（分时价格线）
     * @param highlightEnabled 可被选中（均线不可选中，选中落在 K 线上）
     */
    public static void initLineDataSetStyle(Context context, LineDataSet dataSet, int colorRes, boolean drawFilled, boolean highlightEnabled) {
        int color = ContextCompat.getColor(context, colorRes);
        dataSet.setColor(color);
        dataSet.setLineWidth(1f);
        dataSet.setDrawFilled(drawFilled);
        // The fill uses the line color so the area under a filled price line matches it; with
        // drawFilled false it has no visible effect.
        dataSet.setFillColor(color);
        dataSet.setHighlightEnabled(highlightEnabled);
        dataSet.setHighLightColor(textColor(context));
    }

    /**
     * 每根柱子按其 data（"up"/"down"/"default"）着色；没有 data 的柱子按 defaultType。
     */
    public static void initBarDataSetStyle(Context context, BarDataSet dataSet, String defaultType) {
        List<Integer> colors = new ArrayList<>();
        // One color is built per entry present now, in index order, so this must run after the
        // data set holds its final entries.
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            Object type = dataSet.getEntryForIndex(i).getData();
            // Data that is not a String, such as null, uses defaultType; a String other than "up"
            // or "down" gets the neutral text color.
            colors.add(typeColor(context, type instanceof String ? (String) type : defaultType));
        }
        dataSet.setColors(colors);
        dataSet.setHighLightColor(textColor(context));
    }

    public static void initCandleDataSetStyle(Context context, CandleDataSet dataSet) {
        dataSet.setIncreasingColor(typeColor(context, "up"));
        dataSet.setDecreasingColor(typeColor(context, "down"));
        // The neutral color is for candles whose close equals their open.
        dataSet.setNeutralColor(typeColor(context, "default"));
        dataSet.setHighlightEnabled(true);
        // K 线模式的竖线由 VerticalView 画
        dataSet.setDrawHighlightIndicators(false);
    }
}
