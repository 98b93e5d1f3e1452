/*
 * Chart marker that shows a number at the right of the chart. The owner stores the value with
 * setData, and refreshContent formats it with StringCheckUtils.formatNumber and shows it.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

public class MyRightMarkerView extends MarkerView {
    private TextView markerTv;
    private DecimalFormat mFormat;
    private float num;

    public MyRightMarkerView(Context context) {
        super(context, R.layout.myrightmarkerview);
        markerTv=findViewById(R.id.marker_tv);
        markerTv.setTextSize(10);
    }

    public void setData(float num) {
        this.num=num;
    }


    /**
     * Ignores the entry's own value, so the text reflects whatever setData stored last.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        markerTv.setText(StringCheckUtils.formatNumber(num));

    }

    @Override
    public MPPointF getOffset() {
        return super.getOffset();
    }
}
