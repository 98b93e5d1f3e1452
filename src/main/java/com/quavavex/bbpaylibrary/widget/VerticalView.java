/*
 * Custom view that draws one white vertical line down its full height, at an x position the caller
 * sets.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class VerticalView extends View {
    private float mCenterX;
    private Paint mPaint;

    public VerticalView(Context context) {
        this(context, null);
    }

    public VerticalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        // 2 px stroke with anti-aliasing; the line sits at x = 0 until setCenterPoint is called.
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * The value is in view-local pixels; invalidate schedules onDraw, so the line moves right
     * away.
     */
    public void setCenterPoint( float centerPoint){
        mCenterX = centerPoint;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(mCenterX, 0, mCenterX, getHeight(), mPaint);
    }
}
