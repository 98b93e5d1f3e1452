/*
 * Lets the user choose which of five average lines to show, with each switch mapped to a code from
 * 1 to 5. The incoming "malineType" list sets the switches at start-up. The checked-change
 * listener then keeps `mChartType` in step with the switches and recolors each switch as it
 * changes. Tapping the finish menu saves one boolean per code under the keys min5 to min120. It
 * then returns the list as the "charttype" result and closes the screen.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

public class SetAverageActivity extends BaseActivity {

    TextView mTvma5;
    SwitchButton mTgma5;
    TextView mTvma10;
    SwitchButton mTgma10;
    TextView mTvma30;
    SwitchButton mTgma30;
    TextView mTvma60;
    SwitchButton mTgma60;
    TextView mTvma120;
    SwitchButton mTgma120;
    private CompoundButton.OnCheckedChangeListener mListener;
    /**
     * Codes of the selected lines, 1 to 5 for the five switches, with no duplicates; it is the
     * list both saved and returned.
     */
    private ArrayList<Integer> mChartType = new ArrayList<>();
    SPUtils mSPUtils = new SPUtils();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_set_average;
    }

    @Override
    protected void init() {
        setTitle(R.string.home_data_average);
        mTvma5 = findViewById(R.id.tvma5);
        mTgma5 = findViewById(R.id.tgma5);
        mTvma10 = findViewById(R.id.tvma10);
        mTgma10 = findViewById(R.id.tgma10);
        mTvma30 = findViewById(R.id.tvma30);
        mTgma30 = findViewById(R.id.tgma30);
        mTvma60 = findViewById(R.id.tvma60);
        mTgma60 = findViewById(R.id.tgma60);
        mTvma120 = findViewById(R.id.tvma120);
        mTgma120 = findViewById(R.id.tgma120);
        setRightMenuText(getString(R.string.home_setting_finish));
        // The list arrives as the "malineType" extra; when the extra is missing, it yields null.
        mChartType = getIntent().getIntegerArrayListExtra("malineType");

        // Called before the listeners are attached at `setListsner`, so the `setChecked` calls in
        // `initButton` do not reach `changeChartType` or the listener's recoloring.
        initButton();
        // a missing extra means no average line is selected yet
        if (mChartType == null) {
            mChartType = new ArrayList<>();
        }
        setListsner();
    }

    private void initButton() {
        // With nothing selected, all five switches keep their unchecked state and get only the
        // plain background.
        if (mChartType == null || mChartType.size() == 0) {
            mTgma5.setBackColorRes(R.color.white_bg);
            mTgma10.setBackColorRes(R.color.white_bg);
            mTgma30.setBackColorRes(R.color.white_bg);
            mTgma60.setBackColorRes(R.color.white_bg);
            mTgma120.setBackColorRes(R.color.white_bg);
            return;
        }
        // Each code checks and colors its switch; codes outside 1 to 5 match no case and are
        // ignored.
        for (int i : mChartType) {
            switch (i) {
                case 1:
                    mTgma5.setChecked(true);
                    mTgma5.setThumbColorRes(R.color.white);
                    mTgma5.setBackColorRes(R.color.common_listview_line);
                    break;
                case 2:
                    mTgma10.setChecked(true);
                    mTgma10.setThumbColorRes(R.color.white);
                    mTgma10.setBackColorRes(R.color.common_listview_line);
                    break;
                case 3:
                    mTgma30.setChecked(true);
                    mTgma30.setThumbColorRes(R.color.white);
                    mTgma30.setBackColorRes(R.color.common_listview_line);
                    break;
                case 4:
                    mTgma60.setChecked(true);
                    mTgma60.setThumbColorRes(R.color.white);
                    mTgma60.setBackColorRes(R.color.common_listview_line);
                    break;
                case 5:
                    mTgma120.setChecked(true);
                    mTgma120.setThumbColorRes(R.color.white);
                    mTgma120.setBackColorRes(R.color.common_listview_line);
                    break;
            }
        }

    }

    private void setListsner() {
        setRightMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All five keys are written every time, so a switch turned off saves false rather
                // than keeping an old true value. For example, the list [1, 4] saves min5 and
                // min60 as true and the other three as false.
                if(mChartType.contains(1)){
                    mSPUtils.putBoolean("min5",true);
                }else {
                    mSPUtils.putBoolean("min5",false);
                }
                if(mChartType.contains(2)){
                    mSPUtils.putBoolean("min10",true);
                }else {
                    mSPUtils.putBoolean("min10",false);
                }
                if(mChartType.contains(3)){
                    mSPUtils.putBoolean("min30",true);
                }else {
                    mSPUtils.putBoolean("min30",false);
                }
                if(mChartType.contains(4)){
                    mSPUtils.putBoolean("min60",true);
                }else {
                    mSPUtils.putBoolean("min60",false);
                }
                if(mChartType.contains(5)){
                    mSPUtils.putBoolean("min120",true);
                }else {
                    mSPUtils.putBoolean("min120",false);
                }
                Intent intent = new Intent();
                // The caller receives the same list that was saved, including its order, which
                // follows the order in which codes were added.
                intent.putExtra("charttype", mChartType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked switches get the line-colored background and unchecked ones the
                // alternate color; the thumb is white either way.
                if (isChecked) {
                    ((SwitchButton) buttonView).setThumbColorRes(R.color.white);
                    ((SwitchButton) buttonView).setBackColorRes(R.color.common_listview_line);
                } else {
                    ((SwitchButton) buttonView).setThumbColorRes(R.color.white);
                    ((SwitchButton) buttonView).setBackColorRes(R.color.usdtColor);
                }
                // Maps the switch's view id to its code so one listener serves all five switches.
                int id = buttonView.getId();
                if (id == R.id.tgma5) {
                    changeChartType(isChecked, 1);
                } else if (id == R.id.tgma10) {
                    changeChartType(isChecked, 2);
                } else if (id == R.id.tgma30) {
                    changeChartType(isChecked, 3);
                } else if (id == R.id.tgma60) {
                    changeChartType(isChecked, 4);
                } else if (id == R.id.tgma120) {
                    changeChartType(isChecked, 5);
                }
            }
        };
        mTgma5.setOnCheckedChangeListener(mListener);
        mTgma10.setOnCheckedChangeListener(mListener);
        mTgma30.setOnCheckedChangeListener(mListener);
        mTgma60.setOnCheckedChangeListener(mListener);
        mTgma120.setOnCheckedChangeListener(mListener);
    }

    /**
     * The parameter is an `Integer`, so `remove` deletes the element equal to that value, not the
     * element at that index. For example, unchecking the second switch with the list [1, 2]
     * removes code 2 and leaves [1], where `remove(int)` would have thrown for index 2. The
     * contains checks keep adds unique and make removing an absent code a no-op.
     */
    private void changeChartType(boolean isChecked, Integer type) {
        if (isChecked) {
            if (!mChartType.contains(type)) {
                mChartType.add(type);
            }
        } else {
            if (mChartType.contains(type)) {
                mChartType.remove(type);
            }
        }
    }

    @Override
    protected void loadData() {

    }
}
