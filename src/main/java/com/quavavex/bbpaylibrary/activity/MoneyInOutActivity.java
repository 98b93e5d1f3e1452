/*
 * Two-tab screen for recharge and withdrawal: a ViewPager holds a MoneyInFragment and a
 * MoneyOutFragment, and a TabLayout takes its tabs from the pager adapter. The jumptype extra
 * picks the starting tab, and the toolbar menu item opens MyOrderActivity. A CommonRxEvent of type
 * MONEYINOROUT_RESULT_TOCLOSE posted on RxBus closes the screen.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.CommissionPagerAdapter;
import com.quavavex.bbpaylibrary.fragment.BaseFragment;
import com.quavavex.bbpaylibrary.fragment.MoneyInFragment;
import com.quavavex.bbpaylibrary.fragment.MoneyOutFragment;
import com.quavavex.bbpaylibrary.utils.CommonRxEvent;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.RxEventKey;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MoneyInOutActivity extends BaseActivity {


    TabLayout mTablayout;
    ViewPager vpMoneyInOut;

    private TextView[] btnArgs;
    private ArrayList<String> titles = new ArrayList<>();
    private MenuItem menuItem;
    private ArrayList<BaseFragment> fragments;
    private int[] widthArgs;
    float cursorX = 0;
    private int mJumptype;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_money_in_out;
    }

    @Override
    protected void init() {
        setTitle(R.string.account_recharge_withdraw);
        mTablayout = findViewById(R.id.tablayout);
        vpMoneyInOut = findViewById(R.id.vp_money_in_out);
        // A jumptype of 1 opens the withdrawal tab; any other value, including a missing extra,
        // stays on recharge.
        mJumptype = getIntent().getIntExtra("jumptype", 0);
        mToolbar.inflateMenu(R.menu.tools_menu);
        menuItem = mToolbar.getMenu().findItem(R.id.setting);
        menuItem.setIcon(R.drawable.account_mention_filling_record);
        // Titles and fragments are added in the same order, so index 0 is recharge and index 1 is
        // withdrawal.
        titles.add(getString(R.string.layout_money_rmb_recharge));
        titles.add(getString(R.string.layout_money_rmb_withdraw));
        fragments = new ArrayList<>();
        fragments.add(new MoneyInFragment());
        fragments.add(new MoneyOutFragment());
        CommissionPagerAdapter commissionPagerAdapter = new CommissionPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vpMoneyInOut.setAdapter(commissionPagerAdapter);
        mTablayout.setupWithViewPager(vpMoneyInOut);
        // The page is switched only after the adapter is set, since the pager has no pages before
        // that.
        if (mJumptype == 1) {
            vpMoneyInOut.setCurrentItem(1);
        }
        initListener();
    }

    private void initListener() {
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The handler checks the stored setting item, opens the order list and returns
                // true to mark the click as handled.
                if (MoneyInOutActivity.this.menuItem.getItemId() == R.id.setting) {
                    Intent intent = new Intent(MoneyInOutActivity.this, MyOrderActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // Events are delivered on the main thread because the handler calls finish.
        // bindToLifecycle ends the subscription at the lifecycle event opposite to the one current
        // when it subscribes.
        RxBus.getInstance().toObservable(CommonRxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<CommonRxEvent>bindToLifecycle())
                .subscribe(new Action1<CommonRxEvent>() {
                    @Override
                    public void call(CommonRxEvent commonRxEvent) {
                        // Every other event type is ignored.
                        if (commonRxEvent.getType() == RxEventKey.MONEYINOROUT_RESULT_TOCLOSE) {
                            finish();
                        }

                    }
                });


    }

    @Override
    protected void loadData() {

    }

}
