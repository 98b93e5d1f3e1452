/*
 * Paged list of the rows returned by userTradeList for one coin name and symbol, requested 20 at a
 * time with the filter "ALL". Page 1 comes from loadData, on view creation and on pull-to-refresh,
 * and replaces the rows; a click on the list footer asks for the next page and appends it. The
 * shared page counter, the pageNo captured by each request and mData together decide which reply
 * may change the list and which page the next click asks for.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.HistoryCommissionAdapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CommissionData;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryCommissionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {



    SwipeRefreshLayout mSwipeLayout;
    ListView lv;
    ContentLoadingProgressBar progress;

    private View mFooter;

    private HistoryCommissionAdapter mAdapter;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged shows each append or
     * clear.
     */
    private ArrayList<CommissionData> mData =new ArrayList<>();
    private String mCoinName;
    private String mCoinSymbol;
    /**
     * The page the next request asks for, starting at 1; loadMore moves it forward, and failed
     * pages move it back.
     */
    private int page = 1;
    private static final int size = 20;

    private Activity mActivity;


    /**
     * Stores both values in the arguments, which init reads back; without arguments init stops
     * before finding any view.
     */
    public static HistoryCommissionFragment newInstance(String coinName, String coinSymbol) {

        HistoryCommissionFragment fragment = new HistoryCommissionFragment();
        Bundle args = new Bundle();
        args.putString("coinName", coinName);
        args.putString("coinSymbol", coinSymbol);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for the toast, the footer inflater and the adapter; onAttach runs before
        // onCreateView, so the field is set by the time init uses it.
        mActivity = (Activity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_account_history_commission;
    }

    @Override
    protected void init(View rootView) {

        // Without arguments no view is looked up, and the toast shows the text "null".
        if (getArguments() == null) {
            Toast.makeText(mActivity, "" + getArguments(), Toast.LENGTH_SHORT).show();
            return;
        }
        mSwipeLayout = rootView. findViewById(R.id.swipeLayout);
        progress = rootView.findViewById(R.id.progress);
        lv = rootView.findViewById(R.id.lv);

        mCoinName = getArguments().getString("coinName");
        mCoinSymbol = getArguments().getString("coinSymbol");

        // The footer is added to lv before the adapter is set, so lv must already be found.
        setFooter();

        mAdapter = new HistoryCommissionAdapter(mActivity, mData);
        lv.setAdapter(mAdapter);
        initListener();

    }



    private void setFooter() {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.layout_footer, null);
        mFooter = v.findViewById(R.id.mFooter);
        // Not selectable as a list item; clicks reach it only through the listener set on the
        // footer view.
        lv.addFooterView(v, null, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMore();
            }
        });
        // Hidden at first because mData is still empty.
        hideFooter();
    }

    private void showFooter(){
        mFooter.setVisibility(View.VISIBLE);
    }

    private void hideFooter(){
        // Hides only when no rows are loaded; when rows are present it leaves the footer's
        // visibility unchanged.
        if(mData==null || mData.size() == 0){
            mFooter.setVisibility(View.GONE);
        }
    }

    private void loadMore() {
        // The page advances before the request, so its reply appends rather than clears; a
        // failed page moves it back.
        page++;
        queryData();
    }

    private void initListener() {

        mSwipeLayout.setOnRefreshListener(this);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // pull-to-refresh is only allowed while the list is scrolled to the very top
                boolean enable = true;
                if (lv != null && lv.getChildCount() > 0) {
                    boolean firstItemVisible = lv.getFirstVisiblePosition() == 0;
                    // Both checks are needed: position 0 can be visible while partly scrolled off,
                    // and then its top is negative.
                    boolean topOfFirstItemVisible = lv.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Any scroll event also stops a running refresh spinner.
                if(mSwipeLayout.isRefreshing()){
                    mSwipeLayout.setRefreshing(false);
                }
                mSwipeLayout.setEnabled(enable);
            }
        });
    }

    @Override
    protected void loadData() {
        // A refresh restarts at page 1, which also makes onNext drop any reply for a later page
        // that is still in flight.
        page = 1;
        queryData();
    }


    @Override
    public void onRefresh() {
        loadData();
    }


    private void queryData(){
        // The page this request asks for: its reply is handled as that page.
        final int pageNo = page;
        // The inline progress bar is shown only when the swipe spinner is not already showing the
        // load.
        if(mSwipeLayout != null && !mSwipeLayout.isRefreshing()) {
            if(progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
        }
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .userTradeList(mCoinName, page, size,mCoinSymbol,"ALL")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<List<CommissionData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(progress != null){
                            progress.setVisibility(View.GONE);
                        }
                        if(mSwipeLayout != null && mSwipeLayout.isRefreshing()){
                            mSwipeLayout.setRefreshing(false);
                        }
                        hideFooter();
                        // The next footer click asks for the failed page again.
                        if (pageNo > 1) {
                            // Math.min keeps a refresh that has already reset page to 1 from being
                            // moved back up. For example, if page 3 fails while page is still 3,
                            // page becomes 2; if a refresh has set it to 1, it stays 1.
                            page = Math.min(page, pageNo - 1);
                        }
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<List<CommissionData>> listBaseModule) {
                        // A later page that a refresh has overtaken is dropped; the refresh's own
                        // page 1 follows.
                        if (pageNo > page) {
                            return;
                        }
                        if(progress != null){
                            progress.setVisibility(View.GONE);
                        }
                        if(mSwipeLayout != null && mSwipeLayout.isRefreshing()){
                            mSwipeLayout.setRefreshing(false);
                        }

                        // Null on an error status, which changes nothing. Page 1 replaces the
                        // rows, even when it is empty.
                        List<CommissionData> data = checkMoudle(listBaseModule);
                        if (data != null) {
                            if (1 == pageNo) {
                                mData.clear();
                            }

                            mData.addAll(data);
                            mAdapter.notifyDataSetChanged();

                        } else if (pageNo > 1) {
                            page = Math.min(page, pageNo - 1);
                        }



                        // The footer stays while fewer rows are loaded than the server total. With
                        // total 45, 40 rows show it, and 45 hide it. A failed page leaves it to
                        // hideFooter.
                        if (mData.size() < listBaseModule.getTotal()) {
                            showFooter();
                        } else if (data != null) {
                            // A complete list hides the footer even when it holds rows, which
                            // hideFooter would not do.
                            mFooter.setVisibility(View.GONE);
                        } else {
                            hideFooter();
                        }

                    }
                });
    }


}
