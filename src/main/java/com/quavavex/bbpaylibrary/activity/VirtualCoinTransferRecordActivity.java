/*
 * Lists deposit or withdrawal records for one coin, page by page. startThisActivity passes the
 * coin name and a type of SEND or RECEIVED; init turns the type into popupCur (0 send, 1
 * received), which the filter window and the adapter both use. loadData resets mPage to 1 before
 * queryRecordList fetches 20 items, while a footer click goes through loadMore, which advances the
 * page first. Pull-to-refresh and a filter change both go through loadData, and each reply
 * replaces the list on page 1, appends on later pages, and hides the footer once the server total
 * is reached.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.VirtualCoinTransferRecordAdapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.VirtualCoinRecordInfoBean;
import com.quavavex.bbpaylibrary.utils.CustomBounceTopEnter;
import com.quavavex.bbpaylibrary.utils.ListViewUtil;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.bbpaylibrary.widget.RecordWindow;
import com.flyco.animation.SlideExit.SlideTopExit;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @describe 充值提现记录
 */
public class VirtualCoinTransferRecordActivity extends BaseActivity {

    ListView lv;
    SwipeRefreshLayout srlRefresh;

    private String mCoinName;
    private View mFooter;
    private VirtualCoinTransferRecordAdapter mAdapter;
    private MenuItem menuItem;
    private String[] popupTitles;
    /**
     * 0 for SEND and 1 for RECEIVED; indexes popupTitles and is passed to the adapter.
     */
    private int popupCur = 0;
    /**
     * 1-based page number, reset to 1 by loadData.
     */
    private int mPage = 1;
    private static final int mSize = 20;
    /**
     * The same list instance is handed to the adapter and is cleared and refilled in place, so the
     * adapter always sees current rows.
     */
    private List<VirtualCoinRecordInfoBean> mRecordData = new ArrayList<>();

    /**
     * Overwritten in init by the "type" extra.
     */
    private String mType = "SEND";

    public static final String RECEIVED = "RECEIVED";       //充值
    public static final String SEND = "SEND";     //提现

    /**
     * Any type other than SEND behaves as RECEIVED once init maps it.
     */
    public static void startThisActivity(Context context, String coinName, String type) {
        Intent intent = new Intent(context, VirtualCoinTransferRecordActivity.class);
        intent.putExtra("coinName", coinName);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_account_virtual_coin_transfer_record;
    }

    @Override
    protected void init() {
        setTitle(R.string.account_virtual_transfer_record);
        mCoinName = getIntent().getStringExtra("coinName");
        // A missing extra leaves mType null, and the equals call below would then throw, so
        // callers must pass a type.
        mType = getIntent().getStringExtra("type");
        lv = findViewById(R.id.lv);
        srlRefresh = findViewById(R.id.srl_refresh);
        popupTitles = new String[]{getString(R.string.account_record_transfer), getString(R.string.account_record_income)};
        mToolbar.inflateMenu(R.menu.tools_menu);
        menuItem = mToolbar.getMenu().findItem(R.id.setting);
        menuItem.setIcon(R.drawable.account_filter_normal);
        // Any value other than SEND selects index 1.
        if (mType.equals(SEND)) {
            popupCur = 0;
        } else {
            popupCur = 1;
        }
        // The footer is added before the adapter is set.
        setFooter();
        mAdapter = new VirtualCoinTransferRecordAdapter(this, mRecordData, popupCur);
        lv.setAdapter(mAdapter);
        initListener();
    }

    private void setFooter() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, null);
        mFooter = footerView.findViewById(R.id.mFooter);
        // Added as not selectable, so only its own click listener loads more.
        lv.addFooterView(footerView, null, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMore();
            }
        });
        hideAndshowFooter();
    }

    /**
     * The footer shows whenever rows exist; onNext may hide it again once all rows are loaded.
     */
    private void hideAndshowFooter() {
        if (mRecordData == null || mRecordData.size() == 0) {
            mFooter.setVisibility(View.GONE);
        } else {
            mFooter.setVisibility(View.VISIBLE);
        }
    }

    private void loadMore() {
        // Advanced before the query; onError steps it back so the same page is asked for again.
        mPage++;
        queryRecordList();
    }

    private void initListener() {
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (menuItem.getItemId() == R.id.setting) {
                    showChooseRecordDialog(popupTitles[popupCur]);
                }
                return true;
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the first row sits exactly at the top, or
                // when the list has no children.
                boolean enable = true;
                if (lv != null && lv.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = lv.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = lv.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Each scroll callback stops a running refresh spinner.
                if (srlRefresh.isRefreshing()) {
                    srlRefresh.setRefreshing(false);
                }
                srlRefresh.setEnabled(enable);
            }
        });
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * selectedTitle is the currently selected title, passed so the window can mark it.
     */
    private void showChooseRecordDialog(String selectedTitle) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        final RecordWindow recordWindow = new RecordWindow(VirtualCoinTransferRecordActivity.this,
                popupTitles, selectedTitle);
        recordWindow.setOnItemClickListener(new RecordWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the filter sets popupCur and mType, then reloads from page 1.
                recordWindow.superDismiss();
                popupCur = position;
                if (position == 0) {
                    mType = SEND;
                } else {
                    mType = RECEIVED;
                }
                loadData();
            }

        });
        // Shown offset by the screen width and 40, at the bottom, with no dimming.
        recordWindow.offset(mScreenWidth, 40).gravity(Gravity.BOTTOM)
                .showAnim(new CustomBounceTopEnter())
                .dismissAnim(new SlideTopExit()).dimEnabled(false).show();
    }

    @Override
    protected void loadData() {
        mPage = 1;
        queryRecordList();
    }

    private void queryRecordList() {
        //静默刷新
        if (srlRefresh != null && !srlRefresh.isRefreshing()) {
            showProgress();
        }
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .queryVirtualCoinRecord(mCoinName.toUpperCase(), mPage, mSize, mType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<List<VirtualCoinRecordInfoBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // The page that failed is asked for again by the next load more.
                        if (mPage > 1) {
                            mPage--;
                        }
                        if (srlRefresh != null && srlRefresh.isRefreshing()) {
                            srlRefresh.setRefreshing(false);
                        }
                        hideAndshowFooter();
                        ToastUtils.showShortToast(e.getMessage());
                        // The no-data view is refreshed even after a failure.
                        ListViewUtil.setNoDataView(VirtualCoinTransferRecordActivity.this, lv);
                    }

                    @Override
                    public void onNext(BaseModule<List<VirtualCoinRecordInfoBean>> module) {
                        hideProgress();
                        // Its return value is not used; content is checked directly below.
                        checkMoudle(module);
                        if (srlRefresh != null && srlRefresh.isRefreshing()) {
                            srlRefresh.setRefreshing(false);
                        }
                        // With null content the list, adapter and footer keep their previous
                        // state.
                        if(module.getContent()==null){
                            return;
                        }
                        List<VirtualCoinRecordInfoBean> records = module.getContent();
                        // The first page replaces the list, even when it is empty (e.g. after
                        // switching to a type with no records), and later pages append to it.
                        if (mPage == 1) {
                            mRecordData.clear();
                        }
                        if (records != null) {
                            mRecordData.addAll(records);
                        }
                        // Passes popupCur so the adapter renders rows for the current type.
                        mAdapter.notifyDataSetChanged(popupCur);
                        hideAndshowFooter();
                        // With a total of 45, pages 1 and 2 give 40 rows and the footer stays;
                        // page 3 brings 45 and hides it.
                        if (mRecordData.size() >= module.getTotal()) {
                            mFooter.setVisibility(View.GONE);
                        }
                        // Updates the no-data view after each successful reply.
                        ListViewUtil.setNoDataView(VirtualCoinTransferRecordActivity.this, lv);
                    }
                });
    }
}
