/*
 * Shows the user's orders in two tabs, recharge and withdraw, each a fragment in a ViewPager
 * linked to a TabLayout. From loadData until onDestroy a scheduled executor posts a
 * MYORDER_WAITTINGTIME event on RxBus once a second, starting at once, as a shared tick for any
 * subscriber.
 */
package com.quavavex.bbpaylibrary.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.BaseTabFragmentAdapter;
import com.quavavex.bbpaylibrary.fragment.MyOrderRechargeFragment;
import com.quavavex.bbpaylibrary.fragment.MyOrderWithdrawFragment;
import com.quavavex.bbpaylibrary.utils.CommonRxEvent;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.RxEventKey;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    ViewPager mVpContent;

    TabLayout mTabTitle;

    private List<Fragment> mFragmentList;
    private List<String> titles;

    BaseTabFragmentAdapter mBaseTabFragmentAdapter;

    /**
     * Static, so it is shared across instances of this activity; onDestroy clears it after
     * removing it from the executor.
     */
    private static Runnable mRunnable;
    private ScheduledThreadPoolExecutor mThreadPoolExecutor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_csaccountmanage;
    }

    @Override
    protected void init() {
        setRightIvIcon(R.drawable.account_currency_transfer_record);

        mTitle.setText(getString(R.string.myorder));

        // Titles are added in the same order as the fragments in loadData, so tab 0 is recharge
        // and tab 1 is withdraw.
        titles = new ArrayList<>();
        titles.add(getString(R.string.myorder_recharge));
        titles.add(getString(R.string.myorder_withdraw));

        mFragmentList = new ArrayList<>();
        mTabTitle = findViewById(R.id.tab_titles);
        mVpContent = findViewById(R.id.vp_contents);

    }

    @Override
    protected void loadData() {
        mFragmentList.add(new MyOrderRechargeFragment());
        mFragmentList.add(new MyOrderWithdrawFragment());

        mVpContent.addOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both fragments alive instead of recreating the
        // one scrolled away.
        mVpContent.setOffscreenPageLimit(2);
        mBaseTabFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        mVpContent.setAdapter(mBaseTabFragmentAdapter);
        mTabTitle.setupWithViewPager(mVpContent);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // run executes on an executor thread, so the event is posted off the main thread.
                RxBus.getInstance().post(new CommonRxEvent(RxEventKey.MYORDER_WAITTINGTIME));
            }
        };
        mThreadPoolExecutor = new ScheduledThreadPoolExecutor(5);

        // Delay 0 and a period of 1 second: the first tick is immediate, then one per second, and
        // a tick that runs long delays later ones rather than overlapping them.
        mThreadPoolExecutor.scheduleAtFixedRate(mRunnable, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * The activity is registered as a page listener in loadData, but none of the three callbacks
     * acts.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow stops the repeating task and interrupts any tick in progress, so no further
        // events are posted after this.
        mThreadPoolExecutor.remove(mRunnable);
        mRunnable = null;
        mThreadPoolExecutor.shutdownNow();
        mThreadPoolExecutor = null;
    }
}
