/*
 * Hosts the recharge side of the order screen as five tabs, each a list fragment with parent type
 * 1 and its own child status. init builds the tab titles and finds the views. loadData then
 * creates the list fragments in the same order as the titles and connects them to the pager and
 * the tab bar. The in-progress amount label starts at "0" and is updated from the recharge amount
 * events that the list fragments post after each load.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.BaseTabFragmentAdapter;
import com.quavavex.bbpaylibrary.utils.CommonRxEvent;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.RxEventKey;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*存储充值提现界面
 */

public class MyOrderRechargeFragment extends LazyFragment implements ViewPager.OnPageChangeListener {
    BaseTabFragmentAdapter mBaseTabFragmentAdapter;
    private List<Fragment> mFragmentList;
    private List<String> titles;
    /**
     * Given to every child list as its parent type. The list fragment treats 1 as recharge, so its
     * refresh and click paths take the recharge branch.
     */
    private static final int parentType = 1;

    TabLayout mTabTitle;
    ViewPager mVpContent;
    TextView mTvRecharging, mTvOrderAmount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_csrecharge;
    }

    @Override
    protected void init(View view) {
        // Title order must match the fragment order in loadData, because the tab at index i shows
        // fragment i.
        titles = new ArrayList<>();
        titles.add(getString(R.string.orderlist_all));
        titles.add(getString(R.string.orderlist_accepting));
        titles.add(getString(R.string.orderlist_paying));
        titles.add(getString(R.string.orderlist_comfirming));
        titles.add(getString(R.string.orderlist_finish));
        mFragmentList = new ArrayList<>();
        mVpContent = view.findViewById(R.id.vp_content);
        mTabTitle = view.findViewById(R.id.tab_title);
        mTvRecharging = view.findViewById(R.id.tv_recharging);
        mTvOrderAmount = view.findViewById(R.id.tv_order_amount);
        mTvRecharging.setText("0");
    }

    @Override
    protected void loadData() {
        // Child status codes do not follow tab order: tabs 0 to 4 use 0, 2, 3, 4 and 1. Code 0 is
        // the all tab, which also refreshes on a change event for any other code.
        MyOrderReChargeItemFragment all = new MyOrderReChargeItemFragment();
        all.setType(0, parentType);
        MyOrderReChargeItemFragment accepting = new MyOrderReChargeItemFragment();
        accepting.setType(2, parentType);
        MyOrderReChargeItemFragment paying = new MyOrderReChargeItemFragment();
        paying.setType(3, parentType);
        MyOrderReChargeItemFragment comfirming = new MyOrderReChargeItemFragment();
        comfirming.setType(4, parentType);

        MyOrderReChargeItemFragment finish = new MyOrderReChargeItemFragment();
        finish.setType(1, parentType);
        mFragmentList.add(all);
        mFragmentList.add(accepting);
        mFragmentList.add(paying);
        mFragmentList.add(comfirming);
        mFragmentList.add(finish);
        mVpContent.addOnPageChangeListener(this);
        // Keeps up to two pages alive on each side of the current page. From the middle tab, all
        // five stay loaded.
        mVpContent.setOffscreenPageLimit(2);
        // This fragment's child manager holds the tab fragments, so they go with this fragment.
        mBaseTabFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), mFragmentList, titles);
        mVpContent.setAdapter(mBaseTabFragmentAdapter);
        mTabTitle.setupWithViewPager(mVpContent);
    }

    @Override
    protected void lifeCycleMethod() {
        super.lifeCycleMethod();
        RxBus.getInstance().toObservable(CommonRxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<CommonRxEvent>() {
                    @Override
                    public void call(CommonRxEvent commonRxEvent) {
                        if (commonRxEvent.getType() == RxEventKey.ORDER_REFLASH_AMOUNT_RECHARGE) {
                            // A null or empty amount is shown as "0". Withdraw amount events are
                            // ignored here.
                            mTvRecharging.setText(TextUtils.isEmpty(commonRxEvent.getString()) ? "0" : commonRxEvent.getString());
                        }
                    }
                });
    }

    /**
     * Page changes need no handling here. The listener is registered, but its three callbacks are
     * empty.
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
}
