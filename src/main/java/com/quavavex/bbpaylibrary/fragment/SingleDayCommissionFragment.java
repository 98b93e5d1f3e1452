/*
 * Lists one day's commission records for a coin, page by page, inside a pull-to-refresh layout
 * with a tap-to-load-more footer. newInstance puts the coin name and symbol in the arguments. init
 * binds the list and footer, limits the refresh gesture to the list top, and subscribes to a bus
 * event that reloads after trades. loadData, pull-to-refresh and that event all fetch page 1
 * again, while a footer tap fetches the next page. queryData shares the page counter with these
 * callers and, on each reply, replaces or appends rows in mData, then decides whether the footer
 * and the swipe layout show.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.SingleDayCommissionAdapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CommissionData;
import com.quavavex.bbpaylibrary.utils.RefreshTradeListEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 账户 单日委托 fragment
 */

public class SingleDayCommissionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size sent with each request.
     */
    private static final int size = 20;
    /**
     * Set in onAttach and used by init to build the header, footer and adapter, so init must run
     * after attach.
     */
    private Activity mActivity;
    SwipeRefreshLayout mSwipeLayout;
    ContentLoadingProgressBar progress;
    ListView lv;
    private SingleDayCommissionAdapter mAdapter;
    private ArrayList<CommissionData> mData = new ArrayList<>();
    private String mCoinName;
    private String mCoinSymbol;
    private View mFooter;
    /**
     * Pages count from 1. loadData resets to 1, each footer click moves to the next page, and a
     * page that fails moves it back.
     */
    private int page = 1;

    public SingleDayCommissionFragment() {
    }

    /**
     * Stores jysName under "coinName" and coinFullName under "coinSymbol", the keys init reads
     * back.
     */
    public static SingleDayCommissionFragment newInstance(String jysName, String coinFullName) {
        SingleDayCommissionFragment singleDayCommissionFragment = new SingleDayCommissionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("coinName", jysName);
        bundle.putString("coinSymbol", coinFullName);
        singleDayCommissionFragment.setArguments(bundle);
        return singleDayCommissionFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_account_single_day_commission;
    }

    @Override
    protected void init(View view) {

        // Returning here leaves every view field null, sets no listeners and makes no bus
        // subscription.
        if (getArguments() == null) {
            return;
        }

        mSwipeLayout = view.findViewById(R.id.swipeLayout);
        progress = view.findViewById(R.id.progress);
        lv = view.findViewById(R.id.lv);
        mCoinName = getArguments().getString("coinName");
        mCoinSymbol = getArguments().getString("coinSymbol");
        // An empty header view is added. The header and footer go in before setAdapter, which
        // older ListView versions require.
        View headerView = new View(mActivity);
        lv.addHeaderView(headerView);
        setFooter();
        mAdapter = new SingleDayCommissionAdapter(mActivity, mData);
        lv.setAdapter(mAdapter);
        mSwipeLayout.setOnRefreshListener(this);
        // The refresh gesture is enabled only when the first row sits exactly at the top, so a
        // pull inside the list scrolls instead of refreshing. A list with no children keeps the
        // gesture enabled.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                boolean enable = true;
                if (lv != null && lv.getChildCount() > 0) {
                    // check if the 1st item is currently visible
                    boolean firstItemVisible = lv.getFirstVisiblePosition() == 0;
                    // check if the top of the 1st item is visible
                    boolean topOfFirstItemVisible = lv.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Any scroll event during a refresh stops the spinner; the request itself carries
                // on.
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
                mSwipeLayout.setEnabled(enable);
            }
        });

        //监听买卖之后刷新
        // init runs with each new view, so the subscription ends with that view.
        RxBus.getInstance().toObservable(RefreshTradeListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<RefreshTradeListEvent>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<RefreshTradeListEvent>() {
                    @Override
                    public void call(RefreshTradeListEvent refreshTradeListEvent) {
                        // Reloads from page 1, the same as a pull-to-refresh.
                        loadData();
                    }
                });
    }


    private void setFooter() {
        // The footer is inflated with no parent. mFooter is the inner view whose visibility is
        // toggled, while the whole inflated row takes the clicks.
        View f = LayoutInflater.from(mActivity).inflate(R.layout.layout_footer, null);
        mFooter = f.findViewById(R.id.mFooter);
        // false makes the footer row unselectable as a list item; its own click listener does the
        // loading.
        lv.addFooterView(f, null, false);
        f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // The footer starts hidden because mData is still empty here.
        hideFooter();
    }

    private void showFooter() {
        mFooter.setVisibility(View.VISIBLE);
    }

    private void hideFooter() {
        // Hides the footer only when there are no rows; with rows loaded, it leaves the footer as
        // it is.
        if (mData == null || mData.size() == 0) {
            mFooter.setVisibility(View.GONE);
        }
    }

    private void loadMore() {
        // The counter moves before the request so that queryData asks for the next page; a failed
        // reply moves it back.
        page++;
        queryData();
    }


    @Override
    protected void loadData() {
        // With page 1, the result replaces the rows instead of appending.
        page = 1;
        queryData();
    }

    private void queryData() {
        // The page this request asks for: its reply is handled as that page.
        final int pageNo = page;
        // The centre progress bar shows only when the swipe spinner is not already running, so one
        // indicator shows at a time.
        if (mSwipeLayout != null && !mSwipeLayout.isRefreshing()) {
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
        }
        // The request sends page, which equals pageNo at this moment, with a page size of 20 and
        // the fixed type "ALL".
        RetrofitManager.getInstance().create(RetrofitControllerService.class).queryCommissionData(mCoinName, page, size, mCoinSymbol, "ALL")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<List<CommissionData>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }

                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        hideFooter();
                        // The next footer click asks for the failed page again.
                        if (pageNo > 1) {
                            // For example, a failed page 3 moves page from 3 to 2, so the next tap
                            // asks for page 3 again. If a refresh has already set page to 1, min
                            // keeps it at 1.
                            page = Math.min(page, pageNo - 1);
                        }
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<List<CommissionData>> listBaseModule) {
                        // A later page that a refresh has overtaken is dropped; the refresh's own
                        // page 1 follows.
                        if (pageNo > page) {
                            // For example, page 2 is requested and then a refresh sets page to 1.
                            // The page-2 reply has pageNo 2 > 1 and is ignored.
                            return;
                        }
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }

                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        // A null from checkMoudle is handled below as a failed page.
                        List<CommissionData> commissionDatas = checkMoudle(listBaseModule);
                        // Only a page that came back changes mData: page 1 replaces the rows, even
                        // when it is empty, and later pages append.
                        if (commissionDatas != null) {
                            if (pageNo == 1) {
                                mData.clear();
                            }
                            mData.addAll(commissionDatas);
                        } else if (pageNo > 1) {
                            // This is the same step-back as in onError, so the next tap retries
                            // this page.
                            page = Math.min(page, pageNo - 1);
                        }
                        // mData is the list given to the adapter in init. The adapter is told
                        // after every handled reply, whether or not rows changed.
                        mAdapter.notifyDataSetChanged();
                        // The footer stays up while fewer rows are loaded than the total. For
                        // example, with a total of 45, two pages of 20 give 40 < 45, so the footer
                        // shows; a third page brings 45 and hides it. A failed page leaves it to
                        // hideFooter.
                        if (mData.size() < listBaseModule.getTotal()) {
                            showFooter();
                        } else if (commissionDatas != null) {
                            // All rows are in after a good reply, so the footer is hidden even
                            // though mData is not empty.
                            mFooter.setVisibility(View.GONE);
                        } else {
                            hideFooter();
                        }

                        // With no rows the swipe layout itself is hidden; a later reply with rows
                        // shows it again.
                        if (mData.size() == 0) {
                            mSwipeLayout.setVisibility(View.GONE);
                        } else {
                            mSwipeLayout.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1. The spinner stops on the reply, on an error or on a
        // scroll.
        loadData();
    }
}
