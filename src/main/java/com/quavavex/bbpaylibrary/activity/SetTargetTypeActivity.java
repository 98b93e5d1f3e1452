/*
 * Lets the user pick one of eight chart indicators from a four-column grid and sends the choice
 * back to the caller. init reads the current choice from the "charttarget" extra, with 0 as the
 * default, and wires the finish menu. loadData then builds one entry per index 0–7 and checks the
 * entry whose index matches that choice, so it relies on init having read the extra first. A tap
 * on an unchecked entry makes it the only checked one and stores its index. The finish menu
 * returns that index under "charttarget" with RESULT_OK.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.TargetData;

import java.util.ArrayList;

public class SetTargetTypeActivity extends BaseActivity {

    RecyclerView mRvList;
    /**
     * Index 0–7 of the selected indicator, which is also the value the finish menu returns.
     */
    private int mCharttarget;
    private ArrayList<TargetData> mData = new ArrayList<TargetData>();
    private BaseQuickAdapter<TargetData, BaseViewHolder> mBaseQuickAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_set_charttype;
    }

    @Override
    protected void init() {
        this.setTitle(R.string.home_data_target);
        mRvList = findViewById(R.id.rv_list);
        this.setRightMenuText(getString(R.string.home_setting_finish));
        this.setRightMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("charttarget",mCharttarget);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
        // A missing extra gives 0, the first entry. A value outside 0–7 checks no entry, but it is
        // still returned unchanged if the user taps nothing.
        mCharttarget = getIntent().getIntExtra("charttarget",0);
    }

    @Override
    protected void loadData() {
        // Each entry's index equals its position in mData, so the click handler's position maps
        // straight to an index. For example, charttarget 3 checks only the fourth entry.
        mData.add(new TargetData(0,0 == mCharttarget));
        mData.add(new TargetData(1,1 == mCharttarget));
        mData.add(new TargetData(2,2 == mCharttarget));
        mData.add(new TargetData(3,3 == mCharttarget));
        mData.add(new TargetData(4,4 == mCharttarget));
        mData.add(new TargetData(5,5 == mCharttarget));
        mData.add(new TargetData(6,6 == mCharttarget));
        mData.add(new TargetData(7,7 == mCharttarget));


        mBaseQuickAdapter = new BaseQuickAdapter<TargetData, BaseViewHolder>(R.layout.item_target, mData) {
            @Override
            protected void convert(BaseViewHolder helper, final TargetData item) {
                // The default label covers any index outside 0–7, and the switch gives each index
                // its fixed label.
                String targetText = "MACD";
                switch (item.getTarget()) {
                    case 0:
                       targetText = "MACD";
                        break;
                    case 1:
                        targetText = "KDJ";
                        break;
                    case 2:
                        targetText = "BOLL";
                        break;
                    case 3:
                        targetText ="RSI";
                        break;
                    case 4:
                        targetText ="VR";
                        break;
                    case 5:
                        targetText ="ROC";
                       break;
                    case 6:
                        targetText ="WR";
                        break;
                    case 7:
                        targetText ="CCI";
                        break;
                }
                helper.setText(R.id.target, targetText);
                // Text colour is the only visual sign of the selection: common_text_color when
                // checked, textTitleColor otherwise.
                helper.setTextColor(R.id.target, item.isChecked() ? getResources().getColor(R.color.common_text_color):getResources().getColor(R.color.textTitleColor));
            }
        };

        mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TargetData data = mData.get(position);
                // Tapping the entry that is already checked does nothing, so the selection can
                // never be cleared.
                if(!data.isChecked()){
                    data.setChecked(true);
                    mCharttarget = data.getTarget();
                    for (int i = 0; i < mData.size(); i++) {
                        // Unchecking every other entry keeps exactly one checked, and
                        // notifyDataSetChanged then redraws the colours of all eight cells.
                        if (!mData.get(i).equals(data))
                            mData.get(i).setChecked(false);
                    }
                    mBaseQuickAdapter.notifyDataSetChanged();
                }
            }
        });
        mRvList.setAdapter(mBaseQuickAdapter);
        // With four columns, the eight entries sit in two rows.
        mRvList.setLayoutManager(new GridLayoutManager(this, 4));
    }
}
