/*
 * Combined chart that draws two custom markers for each highlighted point: a price label at the
 * right edge and a time label along the bottom. setMarker supplies the markers and data lists.
 * drawMarkers looks up each label's value in those lists, using the entry's x value as the index.
 * Line data, when given, is used instead of candle data for both labels.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.quavavex.bbpaylibrary.other_model.CandleStickData;
import com.quavavex.bbpaylibrary.other_model.LineStickData;
import com.quavavex.bbpaylibrary.utils.DateUtils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Date;
import java.util.List;

public class MyCombinedChart extends CombinedChart {

    private MyRightMarkerView mMyRightMarkerView;
    private MyBottomMarkerView mMyBottomMarkerView;
    private List<CandleStickData> mStickDealList;
    private List<LineStickData> mLineStickDatas;

    public MyCombinedChart(Context context) {
        super(context);
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init() {
        super.init();

    }

    /**
     * Must be called before any marker can appear. When lineStickDatas is null the candle list is
     * used, so that list must then hold an item at every x value the chart highlights.
     */
    public void setMarker(MyRightMarkerView rightView,MyBottomMarkerView bottomView,List<CandleStickData> stickDealList,List<LineStickData> lineStickDatas){
        mMyRightMarkerView=rightView;
        mMyBottomMarkerView=bottomView;
        mStickDealList=stickDealList;
        mLineStickDatas=lineStickDatas;

    }

    /**
     * draws all MarkerViews on the highlighted positions
     */
    @Override
    protected void drawMarkers(Canvas canvas) {
        // With neither marker set, nothing is drawn, and the base chart's own markers are not
        // drawn either.
        if(mMyBottomMarkerView==null&&mMyRightMarkerView==null)
            return;

        // if drawing marker is disabled or nothing is highlighted
        if (!isDrawMarkersEnabled() || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];

            IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            int entryIndex = set.getEntryIndex(e);

            // Skips points the x animation has not yet revealed: with 100 entries and phase 0.5,
            // an entry at index 51 is skipped.
            if (e == null || entryIndex > set.getEntryCount() * mAnimator.getPhaseX())
                continue;

            float[] pos = getMarkerPosition(highlight);

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1]))
                continue;
            if(mMyRightMarkerView!=null){
                if(mLineStickDatas==null){
                    // The entry's x value is cast to a list index, so x 12.0 reads item 12 and x
                    // values must match list positions.
                    mMyRightMarkerView.setData((float) mStickDealList.get((int)e.getX()).getClose());
                }else {
                    mMyRightMarkerView.setData((float) mLineStickDatas.get((int)e.getX()).getPrice());
                }
                mMyRightMarkerView.refreshContent(e, highlight);
                // Measuring unspecified and laying out at the origin gives the marker its natural
                // size. The draw call needs that height to center the marker on the point's y
                // position.
                mMyRightMarkerView.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                mMyRightMarkerView.layout(0, 0, mMyRightMarkerView.getMeasuredWidth(),
                        mMyRightMarkerView.getMeasuredHeight());
                mMyRightMarkerView.draw(canvas, mViewPortHandler.contentRight(),pos[1]-mMyRightMarkerView.getHeight()/2);
            }
            if(mMyBottomMarkerView!=null){
                if(mLineStickDatas==null) {
                    // The time goes to Date as milliseconds and is shown as month-day hour:minute.
                    mMyBottomMarkerView.setData(DateUtils.formatByStyle(new Date(mStickDealList.get((int) e.getX()).getTime()),
                            "MM-dd HH:mm"));
                }else {
                    mMyBottomMarkerView.setData(DateUtils.formatByStyle(new Date(mLineStickDatas.get((int) e.getX()).getTime()),
                            "MM-dd HH:mm"));
                }
                mMyBottomMarkerView.refreshContent(e, highlight);

                mMyBottomMarkerView.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                mMyBottomMarkerView.layout(0, 0, mMyBottomMarkerView.getMeasuredWidth(),
                        mMyBottomMarkerView.getMeasuredHeight());

                // Centered horizontally on the point and placed at the bottom edge of the chart
                // content.
                mMyBottomMarkerView.draw(canvas, pos[0] - (mMyBottomMarkerView.getWidth() / 2), mViewPortHandler.contentBottom());

            }
        }



    }
}
