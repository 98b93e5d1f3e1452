/*
 * A row of seven tabs for choosing a chart interval, keeping one tab selected and reporting its
 * position. The constructor inflates the tabs into this layout, selects the first one and routes
 * all seven clicks to onClick. onClick maps the clicked view to a position from 0 to 6, clears
 * every tab, selects the clicked one and notifies the listener set through setOnTabSelectListener.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;

public class KLineTabLayout extends LinearLayout implements View.OnClickListener {


    /**
     * Position of the selected tab. 0 is tv_line, and 1 to 6 follow tv_1_min, tv_5_min, tv_15_min,
     * tv_30_min, tv_hour and tv_day in that order.
     */
    private int currentPos = 0;
    private final TextView mTv_line;
    private final TextView tv1Min;
    private final TextView tv5Min;
    private final TextView tv15Min;
    private final TextView tv30Min;
    private final TextView tvHour;
    private final TextView tvDay;

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }

    OnTabSelectListener mOnTabSelectListener;

    public KLineTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kline_tab, this);
        mTv_line = findViewById(R.id.tv_line);
        tv1Min = findViewById(R.id.tv_1_min);
        tv5Min = findViewById(R.id.tv_5_min);
        tv15Min = findViewById(R.id.tv_15_min);
        tv30Min = findViewById(R.id.tv_30_min);
        tvHour = findViewById(R.id.tv_hour);
        tvDay = findViewById(R.id.tv_day);
        // Matches currentPos starting at 0, so the first tab shows as selected before any click.
        mTv_line.setSelected(true);
        mTv_line.setOnClickListener(this);
        tv1Min.setOnClickListener(this);
        tv5Min.setOnClickListener(this);
        tv15Min.setOnClickListener(this);
        tv30Min.setOnClickListener(this);
        tvHour.setOnClickListener(this);
        tvDay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_line) {//分时
            // Clicking the tab that is already selected returns here without calling the listener.
            // Each branch below does the same for its own position.
            if (currentPos == 0) {
                return;
            }

            currentPos = 0;
            // Clearing every tab before selecting one keeps a single tab selected at a time.
            clearTabSelection();
            mTv_line.setSelected(true);

        } else if (id == R.id.tv_1_min) {//1分
            if (currentPos == 1) {
                return;
            }
            currentPos = 1;
            clearTabSelection();
            tv1Min.setSelected(true);

        } else if (id == R.id.tv_5_min) {//5分
            if (currentPos == 2) {
                return;
            }
            currentPos = 2;
            clearTabSelection();
            tv5Min.setSelected(true);

        } else if (id == R.id.tv_15_min) {//15分
            if (currentPos == 3) {
                return;
            }
            currentPos = 3;
            clearTabSelection();
            tv15Min.setSelected(true);

        } else if (id == R.id.tv_30_min) {//30分
            if (currentPos == 4) {
                return;
            }
            currentPos = 4;
            clearTabSelection();
            tv30Min.setSelected(true);

        } else if (id == R.id.tv_hour) {//1时
            if (currentPos == 5) {
                return;
            }
            currentPos = 5;
            clearTabSelection();
            tvHour.setSelected(true);

        } else if (id == R.id.tv_day) {//1日
            if (currentPos == 6) {
                return;
            }
            currentPos = 6;
            clearTabSelection();
            tvDay.setSelected(true);

        }

        // Reached only when the position changed. For example, tapping tv_hour while on tv_line
        // sets currentPos to 5 and reports 5. The listener is optional.
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelect(currentPos);
        }


    }

    private void clearTabSelection() {
        mTv_line.setSelected(false);
        tv1Min.setSelected(false);
        tv5Min.setSelected(false);
        tv15Min.setSelected(false);
        tv30Min.setSelected(false);
        tvHour.setSelected(false);
        tvDay.setSelected(false);

    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.mOnTabSelectListener = onTabSelectListener;

    }
}
