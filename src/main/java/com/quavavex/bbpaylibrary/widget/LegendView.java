/*
 * Draws a filled circle in one color. The color comes from the legend_color attribute when
 * inflated from a layout, is green otherwise, and can be changed later through setColor.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavavex.bbpaylibrary.R;

public class LegendView extends View {
    private int mColor = Color.GREEN;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LegendView(Context context) {
        super(context);
        init(null);
    }

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the resources before
     * repainting.
     */
    public void setColor(int color){
        mPaint.setColor(getResources().getColor(color));
        invalidate();
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            final TypedArray vsa = getContext().obtainStyledAttributes(attrs, R.styleable.LegendStyle);
            mColor = vsa.getColor(R.styleable.LegendStyle_legend_color, mColor);
            mPaint.setColor(mColor);
            vsa.recycle();
        } else {
            mPaint.setColor(mColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The circle fits the smaller side and is centered, so a 40 by 20 view gives radius 10 at
        // (20, 10). Integer division drops odd halves.
        int radius = Math.min(width, height) / 2;
        canvas.drawCircle(width / 2, height / 2, radius, mPaint);
    }

}
