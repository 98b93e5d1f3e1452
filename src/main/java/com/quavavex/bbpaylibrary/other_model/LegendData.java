/*
 * Holds one pie chart legend entry: a type name, a type code, a color id and an amount string.
 * Equality, hash code and ordering all depend on chartType alone. Two entries with the same type
 * are therefore equal, hash alike and sort as a tie, whatever their name, color or amount.
 */
package com.quavavex.bbpaylibrary.other_model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * @describe: Pie chart data class
 */

public class LegendData implements Serializable, Comparable<LegendData> {

    private String chartTypeName;
    private int chartType;//名字为类型
    private int colorId;//颜色ID
    /**
     * num is a String and takes no part in comparing or sorting entries.
     */
    private String num;//数量

    /**
     * The parameter order is colorId, name, type, amount. colorId and chartType are both int, so
     * swapping them still compiles.
     */
    public LegendData(int colorId, String chartTypeName, int chartType, String num) {
        this.colorId = colorId;
        this.chartTypeName = chartTypeName;
        this.chartType = chartType;
        this.num = num;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getChartTypeName() {
        return chartTypeName;
    }

    public void setChartTypeName(String chartTypeName) {
        this.chartTypeName = chartTypeName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LegendData that = (LegendData) o;

        // In a HashSet, a second entry with an existing chartType is treated as a duplicate and is
        // not added.
        return chartType == that.chartType;
    }

    @Override
    public int hashCode() {
        return chartType;
    }

    @Override
    public int compareTo(@NonNull LegendData o) {
        // Sorts in ascending order by type. For example, types 3 and 1 give 3 - 1 = 2, so the
        // type-1 entry comes first.
        return chartType - o.getChartType();
    }

}
