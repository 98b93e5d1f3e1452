// Stand-in for MPAndroidChart's ChartTouchListener (the library is not served here): only the members this app calls.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * Touch handling of a chart: a tap selects (or, tapped again, clears) the nearest entry, a long
 * press selects and then follows the finger, a horizontal drag scrolls, a pinch or double tap zooms
 * the x axis. Each gesture is reported to the chart's OnChartGestureListener.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private MotionEvent mCurrentEvent;
    private boolean mLongPressing;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mLastGesture = ChartGesture.X_ZOOM;
                mChart.zoomXAt(detector.getScaleFactor(), detector.getFocusX());
                OnChartGestureListener l = mChart.getOnChartGestureListener();
                if (l != null) {
                    l.onChartScale(mCurrentEvent, detector.getScaleFactor(), 1f);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mCurrentEvent = event;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            mLongPressing = false;
            if (l != null) {
                l.onChartGestureStart(event, mLastGesture);
            }
        }
        mScaleDetector.onTouchEvent(event);
        if (mLongPressing && action == MotionEvent.ACTION_MOVE) {
            // While a long press lasts, each move re-highlights under the finger in this stub,
            // unlike MPAndroidChart, whose onLongPress only notifies the gesture listener.
            mChart.highlightTouch(event.getX(), event.getY(), false);
        } else if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLongPressing = false;
            disallowParentIntercept(false);
            if (l != null) {
                l.onChartGestureEnd(event, mLastGesture);
            }
        }
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = mChart.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(e);
        }
        mChart.highlightTouch(e.getX(), e.getY(), true);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        // A double tap zooms only x here, unlike MPAndroidChart, which zooms both axes by 1.4 when
        // scaling is enabled.
        mChart.zoomXAt(1.4f, e.getX());
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartDoubleTapped(e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        mLongPressing = true;
        disallowParentIntercept(true);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPressed(e);
        }
        mChart.highlightTouch(e.getX(), e.getY(), false);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Mostly vertical drags are ignored here, unlike MPAndroidChart's bar and line charts,
        // which pan both axes.
        if (Math.abs(distanceX) < Math.abs(distanceY)) {
            return false;
        }
        mLastGesture = ChartGesture.DRAG;
        disallowParentIntercept(true);
        mChart.translateX(-distanceX);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartTranslate(e2, -distanceX, -distanceY);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling is only reported here, unlike MPAndroidChart, whose drags decelerate after
        // release by default.
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
