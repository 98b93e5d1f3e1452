/*
 * Shows one paged order list for a single pair of filters: the child status and the parent kind,
 * where parent 1 means recharge and any other value means withdraw. loadData starts an empty list,
 * and getDataFromWeb asks the account service for page `page` of up to 15 orders. Each reply posts
 * its recharging figure on the RxBus for the parent tab screen and merges the orders into the
 * shared `data` list that the adapter shows. onRefresh goes back to page 1 and replaces the list,
 * while onLoadMoreRequested moves to the next page and appends. Order-change events on the bus
 * trigger a refresh, and a time event updates every row.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.CancleOrderDetailActivity;
import com.quavavex.bbpaylibrary.activity.RechargeOrderDetailActivity;
import com.quavavex.bbpaylibrary.activity.WithDrawOrderDetailActivity;
import com.quavavex.bbpaylibrary.adapter.MyorderListItemAdapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.ReChargeWithdrawBean;
import com.quavavex.bbpaylibrary.utils.CommonRxEvent;
import com.quavavex.bbpaylibrary.utils.ReFlashOrderEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.RxEventKey;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*存储充值提现界面的订单列表
 */

public class MyOrderReChargeItemFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Page size sent to the server. onNext also uses it as a threshold: a reply shorter than this
     * means the last page has come, and load-more is switched off.
     */
    private static final int limit = 15;//一次加载数据的条数

    RecyclerView mRvContent; //展示列表
    SwipeRefreshLayout mSrlReflash;
    private MyorderListItemAdapter mMyorderListItemAdapter;
    /**
     * True until the first accepted reply builds the adapter over `data`. Later replies only
     * notify that same adapter.
     */
    private boolean isFirstLoad = true;//重新加载构造adapter
    /**
     * List shared with the adapter. onNext clears it on a refresh and appends on load-more, then
     * redraws. Replies are observed on the main thread, so it is changed only there.
     */
    public List<ReChargeWithdrawBean.OrderListVOSEntity> data;
    private int parentType;//充值还是提现
    private int childType;//全部/已挂卖/匹配中/待付款/待确认/已完成
    private int type;
    /**
     * Page numbers start at 1. onRefresh resets the page to 1, onLoadMoreRequested raises it
     * before its request, and a failed load-more lowers it again.
     */
    private int page = 1;//页数
    /**
     * Tells onNext and onError whether the pending reply appends to the list (true) or replaces it
     * (false).
     */
    private boolean isLoadMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_csrechargeorder;
    }

    @Override
    protected void init(View view) {
        mRvContent = view.findViewById(R.id.rv_content);
        mSrlReflash = view.findViewById(R.id.srl_reflash);
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh calls onRefresh on this fragment.
        mSrlReflash.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void loadData() {
        // A fresh empty list is made before the first request, so the first reply has a list to
        // fill and hand to the new adapter.
        data = new ArrayList<>();
        getDataFromWeb();
    }

    /**
     * Must be called before loadData, since both values go straight into the request and the
     * adapter. The tab screens call it right after construction, for example setType(2, 1) for the
     * recharge accepting tab.
     */
    public void setType(int childType, int parentType) {
        this.parentType = parentType;
        this.childType = childType;
    }

    private void getDataFromWeb() {
        // No request is made until init has found the refresh view.
        if (mSrlReflash == null) return;
        // Runs the call on an IO thread and delivers the reply on the main thread, where the views
        // and `data` are touched.
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .getOrderList(childType, parentType, page, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<ReChargeWithdrawBean>>() {
                    @Override
                    public void onCompleted() {
                        if (mSrlReflash != null)
                            mSrlReflash.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner stops, a failed load-more gives its page back so the next
                        // one asks for it again, and the failure is shown.
                        if (mSrlReflash != null)
                            mSrlReflash.setRefreshing(false);
                        if (isLoadMore) {
                            page--;
                            mMyorderListItemAdapter.loadMoreComplete();
                        }
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<ReChargeWithdrawBean> mReChargeOrderBeanBaseModule) {
                        // checkMoudle gives null for a reply it rejects. In that case the list
                        // stays as it was, and onCompleted still stops the spinner.
                        ReChargeWithdrawBean mReChargeOrderBean = checkMoudle(mReChargeOrderBeanBaseModule);
                        if (mReChargeOrderBean == null) return;
                        //储值资产赋值
                        CommonRxEvent commonRxTemp = null;
                        // Parent type 1 posts the amount under the recharge key, and every other
                        // value posts it under the withdraw key. Only the matching tab screen
                        // shows it.
                        if (parentType == 1) {
                            commonRxTemp = new CommonRxEvent(RxEventKey.ORDER_REFLASH_AMOUNT_RECHARGE);
                        } else {
                            commonRxTemp = new CommonRxEvent(RxEventKey.ORDER_REFLASH_AMOUNT_WITHDRAW);
                        }
                        commonRxTemp.setString(mReChargeOrderBean.getRecharging());
                        RxBus.getInstance().post(commonRxTemp);
                        // A refresh clears old rows only after new data has arrived, so a failed
                        // refresh keeps what was shown.
                        if (!isLoadMore) {
                            if (data != null) {
                                data.clear();
                            }
                            if (mSrlReflash != null)
                                mSrlReflash.setRefreshing(false);
                        }
                        List<ReChargeWithdrawBean.OrderListVOSEntity> mOrderListVOSBeanList = mReChargeOrderBean.getOrderListVOS();
                        if (data != null) {
                            data.addAll(mOrderListVOSBeanList);
                        }
                        // The first reply builds the adapter with the empty-state view, row clicks
                        // and the load-more hook. Later replies only redraw.
                        if (isFirstLoad) {
                            mMyorderListItemAdapter = new MyorderListItemAdapter(R.layout.item_orderrecharge, data, parentType, childType);
                            mMyorderListItemAdapter.setEmptyView(View.inflate(getActivity(), R.layout.nodata_view, null));
                            mMyorderListItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The row is read from `data` by the clicked position, so the
                                    // list and the adapter must stay in step. Status 100 opens the
                                    // cancel-detail screen and also passes the position. Every
                                    // other status opens the recharge or withdraw detail screen,
                                    // chosen by parentType.
                                    if (data.get(position).getStatus() == 100) {
                                        //等待中
                                        Intent intentbug = new Intent(getActivity(), CancleOrderDetailActivity.class);
                                        intentbug.putExtra("mOrderid", data.get(position).getOrderId());
                                        intentbug.putExtra("position", position);
                                        intentbug.putExtra("withdrawtype", 1);
                                        intentbug.putExtra("phone", data.get(position).getPhone());
                                        getActivity().startActivity(intentbug);
                                    } else {
                                        //其他
                                        Intent intentPull = new Intent(getActivity(), parentType == 1 ? RechargeOrderDetailActivity.class : WithDrawOrderDetailActivity.class);
                                        intentPull.putExtra("mOrderid", data.get(position).getOrderId());
                                        intentPull.putExtra("withdrawtype", 1);
                                        intentPull.putExtra("phone", data.get(position).getPhone());
                                        startActivity(intentPull);
                                    }
                                }
                            });
                            mRvContent.setAdapter(mMyorderListItemAdapter);
                            mMyorderListItemAdapter.setEnableLoadMore(true);
                            mMyorderListItemAdapter.setOnLoadMoreListener(MyOrderReChargeItemFragment.this, mRvContent);
                            isFirstLoad = false;
                        } else {
                            if (mMyorderListItemAdapter != null) {
                                mMyorderListItemAdapter.notifyDataSetChanged();
                            }
                        }
                        // Ends the load-more footer's loading state after both refresh and append
                        // replies.
                        mMyorderListItemAdapter.loadMoreComplete();
                        // With a limit of 15, a reply of 15 orders keeps load-more on. A reply of
                        // 7, or of 0, turns it off until a full page comes again.
                        if (mOrderListVOSBeanList.size() < limit) {//数据少于一页，禁用加载更多
                            if (mMyorderListItemAdapter != null) {
                                mMyorderListItemAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            if (mMyorderListItemAdapter != null) {
                                mMyorderListItemAdapter.setEnableLoadMore(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Clearing isLoadMore and resetting the page before the request makes onNext clear the
        // list and rebuild it from page 1.
        isLoadMore = false;
        page = 1;
        if (mSrlReflash != null)
            mSrlReflash.setRefreshing(true);
        getDataFromWeb();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page moves on before the request. If the request fails, onError moves it back, for
        // example from 3 to 2.
        isLoadMore = true;
        ++page;
        getDataFromWeb();
    }

    @Override
    protected void lifeCycleMethod() {
        super.lifeCycleMethod();
        // Both subscriptions here end with the view they were made for (this runs on every
        // onCreateView).
        RxBus.getInstance().toObservable(ReFlashOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<ReFlashOrderEvent>() {
                    @Override
                    public void call(ReFlashOrderEvent reFlashOrderEvent) {
                        // An event for child type 3 refreshes the tab with childType 3 and also
                        // the all tab (childType 0). An event for type 0 refreshes only the all
                        // tab.
                        if (reFlashOrderEvent.getChildtype() == childType) {
                            //订单状态改变.刷新需要刷新的fragment
                            onRefresh();
                        }
                        //处理全部刷新逻辑
                        if (reFlashOrderEvent.getChildtype() != 0 && childType == 0) {
                            //基于不为全部刷新所有
                            onRefresh();
                        }
                    }
                });
        RxBus.getInstance().toObservable(CommonRxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<CommonRxEvent>() {
                    @Override
                    public void call(CommonRxEvent commonRxEvent) {
                        // Gives every loaded order the same current time and redraws. Nothing
                        // happens before loadData has created the list.
                        if (commonRxEvent.getType() == RxEventKey.MYORDER_WAITTINGTIME && data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setCurrentTime(System.currentTimeMillis());
                            }
                            if (mMyorderListItemAdapter != null)
                                mMyorderListItemAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
