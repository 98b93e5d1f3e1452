/*
 * View that draws a blue horizontal line along its top edge, with a length equal to the stored
 * percentage of the view's width.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class WbLoadingProgresBar extends View {

    private Paint mPaint;
    private int progress;

    public WbLoadingProgresBar(Context context) {
        super(context);
    }

    public WbLoadingProgresBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WbLoadingProgresBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Expects a percentage from 0 to 100; it does not call invalidate, so the line changes only on
     * the next redraw.
     */
    public void setPrgress(int progress){
        this.progress = progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mPaint.setStrokeWidth(5);
        mPaint.setColor(Color.parseColor("#0000ff"));

        // Multiplying before dividing keeps integer precision, e.g. width 720 and progress 35 give
        // 720*35/100 = 252 px; values above 100 reach past the width.
        int pro = getWidth() * progress / 100;

        // The line is drawn at y = 0 and the 5 px stroke is centered on it, so only its lower half
        // falls inside the view.
        canvas.drawLine(0, 0, pro, 0, mPaint);

    }
}
