/*
 * Hosts the commission screen for one coin as two tabs, single-day commission and history
 * commission. Each tab is a fragment created with the coin name and symbol taken from the
 * launching intent. The fragments and titles are passed to the pager adapter in the same order,
 * and the tab layout builds its tabs from that pager.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.CommissionPagerAdapter;
import com.quavavex.bbpaylibrary.fragment.BaseFragment;
import com.quavavex.bbpaylibrary.fragment.HistoryCommissionFragment;
import com.quavavex.bbpaylibrary.fragment.SingleDayCommissionFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CommissionedActivity extends BaseActivity {

    TabLayout mTablayout;
    ViewPager vpCommissioned;
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Starts this screen with the two extras that init reads; both values are passed unchanged to
     * each fragment.
     */
    public static void startThisActivity(Context mContext,String name,String symble) {
        Intent mIntent = new Intent(mContext,CommissionedActivity.class);
        mIntent.putExtra("coinName",name);
        mIntent.putExtra("coinSymbol",symble);
        mContext.startActivity(mIntent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_commissioned;
    }

    @Override
    protected void init() {
        setTitle(R.string.account_commission_manager);
        String mCoinName = getIntent().getStringExtra("coinName");
        String mCoinSymbol = getIntent().getStringExtra("coinSymbol");

        mTablayout=findViewById(R.id.commission_tab_layout);
        vpCommissioned=findViewById(R.id.vp_commissioned);
        // Fragment order must match the titles list below, since the adapter pairs them by
        // position: index 0 is the single-day tab and index 1 the history tab.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(SingleDayCommissionFragment.newInstance(mCoinName,mCoinSymbol));
        fragments.add(HistoryCommissionFragment.newInstance(mCoinName,mCoinSymbol));

        titles.add(getString(R.string.layout_account_day_agent));
        titles.add(getString(R.string.layout_account_history_agent));
        CommissionPagerAdapter commissionPagerAdapter = new CommissionPagerAdapter(getSupportFragmentManager(),fragments,titles);
        vpCommissioned.setAdapter(commissionPagerAdapter);
        mTablayout.setupWithViewPager(vpCommissioned);
    }

    /**
     * Nothing is loaded here; each fragment receives its coin name and symbol when it is created.
     */
    @Override
    protected void loadData() {
    }
}
