/*
 * Chart marker that shows a time label. The owner stores the text with setData before each
 * refreshContent, which displays it.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MyBottomMarkerView extends MarkerView{

    private TextView markerTv;
    private String time;

    public MyBottomMarkerView(Context context) {
        super(context, R.layout.mybuttommarkerview);
        markerTv=findViewById(R.id.marker_tv);
        markerTv.setTextSize(10);
    }

    public void setData(String time) {
        this.time=time;
    }


    /**
     * Shows the stored text rather than anything from the entry, so setData must come first.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);

        markerTv.setText(time);
    }

}
