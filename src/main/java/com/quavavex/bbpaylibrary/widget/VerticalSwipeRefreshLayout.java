/*
 * SwipeRefreshLayout that stops intercepting a gesture once the finger has moved far enough
 * sideways from where it went down, while vertical pulls still reach the normal refresh handling.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mPrevX;
    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Device-scaled touch slop in pixels, the distance a move must cover before it counts as a
        // drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Horizontal drags past the slop are left to the children instead of being intercepted.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // The threshold is the slop plus 60 pixels, e.g. a slop of 24 hands over sideways
                // moves beyond 84 px; only the X distance from the down point is measured.
                if (xDiff > mTouchSlop + 60) {
                    return false;
                }
        }
        // Down events and smaller moves fall through to the standard interception, which decides
        // whether a vertical pull starts a refresh.
        return super.onInterceptTouchEvent(event);
    }
}
