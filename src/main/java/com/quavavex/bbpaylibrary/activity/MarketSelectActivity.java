/*
 * Market picker that hosts one MarketSelectFragment in a ViewPager and passes it the current coin
 * name and symbol as its coin and market arguments. During init it stores itself in the static
 * instance field, so MarketSearchActivity can set its result and finish it. On resume and on page
 * change it posts a CoinSummaryEvent keyed by MARKETSELECTACTIVITY plus the current tab title in
 * lower case. The toolbar search icon opens MarketSearchActivity.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.BaseTabFragmentAdapter;
import com.quavavex.bbpaylibrary.fragment.MarketSelectFragment;
import com.quavavex.bbpaylibrary.utils.CoinSummaryEvent;
import com.quavavex.bbpaylibrary.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MarketSelectActivity extends BaseActivity {
    public static final String MARKETSELECTACTIVITY = "marketselectactivity";
    /**
     * Set in init and read by MarketSearchActivity; it points at the most recently initialised
     * instance.
     */
    public static MarketSelectActivity instance;
    TextView curSelect;
    ViewPager vpContents;
    private List<Fragment> mFragmentList;
    private List<String> titles;
    BaseTabFragmentAdapter mBaseTabFragmentAdapter;
    private int type = 0;
    private String mCoinSymbol = "";
    private String mCoinName = "";
    /**
     * Index of the selected page; refreshSummary reads it to pick the title for the event key.
     */
    private int curFlag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_select;
    }

    @Override
    protected void init() {
        instance = this;
        setTitle(R.string.market);
        vpContents = findViewById(R.id.vp_contents);
        curSelect = findViewById(R.id.cur_select);
        mToolbar.setNavigationIcon(R.drawable.home_market_shut_icon);
        setRightIvIcon(R.drawable.details_search_icon);
        type = getIntent().getIntExtra("type", 0);
        mCoinSymbol = getIntent().getStringExtra("mCoinSymbol");
        mCoinName = getIntent().getStringExtra("mCoinName");
        // The header shows the name and the upper-cased symbol, so name Bitcoin and symbol btc
        // give Bitcoin/BTC. It is left unchanged when no symbol was passed.
        if (mCoinSymbol != null) {
            curSelect.setText(mCoinName + "/" + mCoinSymbol.toUpperCase());
        }
        titles = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        initFragment();
        inintListener();
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from MarketSearchActivity after Cancel, so
        // the current page's event is posted again.
        refreshSummary();
    }

    private void initFragment() {
        MarketSelectFragment marketSelectFragment = new MarketSelectFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("coin", mCoinName);
        mBundle.putString("market", mCoinSymbol);
        marketSelectFragment.setArguments(mBundle);
        mFragmentList.add(marketSelectFragment);
        // titles is still empty when it is handed to the adapter here; only the fragment list has
        // an entry.
        mBaseTabFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        vpContents.setAdapter(mBaseTabFragmentAdapter);
    }

    private void inintListener() {
        vpContents.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                curFlag = i;
                RxBus.getInstance().post(new CoinSummaryEvent(MARKETSELECTACTIVITY + titles.get(curFlag).toLowerCase()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen is opened with startActivity, so it returns its pick through
                // instance and EventBus rather than through onActivityResult.
                Intent intent = new Intent(MarketSelectActivity.this, MarketSearchActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("name", mCoinSymbol);
                startActivity(intent);
            }
        });
    }

    private void refreshSummary() {
        // Posts only when a title exists. The key is the constant plus the lowercased title, so a
        // title USDT gives marketselectactivityusdt.
        if (titles != null && titles.size() > 0) {
            String market = titles.get(curFlag).toLowerCase();
            RxBus.getInstance().post(new CoinSummaryEvent(MARKETSELECTACTIVITY + market));
        }
    }
}
