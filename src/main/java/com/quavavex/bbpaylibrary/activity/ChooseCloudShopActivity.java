/*
 * Lists cloud shops that can handle a recharge or a withdrawal, then submits an order for the
 * chosen shop. The launching intent sets the mode through startType: 1 means recharge and any
 * other value means withdrawal, and getIntentData reads a different set of extras for each. The
 * list is paged: onRefresh restarts at page 1 and replaces the data, onLoadMoreRequested asks for
 * the next page and appends it, and both go through getDataFromWeb, which acts on isLoadMore and
 * isFirstLoad. Tapping a shop opens a confirmation dialog whose right button sends the request; on
 * success the screen posts a close event, opens the order detail and finishes.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.ChooseCloudShopAdapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CloudshopListBean;
import com.quavavex.bbpaylibrary.utils.CommonRxEvent;
import com.quavavex.bbpaylibrary.utils.MD5Util;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.RxEventKey;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.utils.common.CloudBusinessService;
import com.quavavex.bbpaylibrary.widget.BuySellDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChooseCloudShopActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    private SwipeRefreshLayout mSrlReflashChoosecloudshop;
    private RecyclerView mRlvContentChoosecloudshop;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps pointing at the same list.
     */
    List<CloudshopListBean> cloudShopListDatas;
    private ChooseCloudShopAdapter mChooseCloudShopAdapter;
    /**
     * Stays true until the first successful page creates the adapter. If the first request fails
     * it is still true, so the next successful load builds the adapter.
     */
    private boolean isFirstLoad = true;
    /**
     * Tells getDataFromWeb whether a response continues the list (append) or replaces it (refresh
     * or first load).
     */
    private boolean isLoadMore = false;
    private int page = 1;
    /**
     * Page size sent to the server, and also the threshold for deciding that no more pages exist.
     */
    private int limit = 15;
    private String mSymbol;
    /**
     * 1 means recharge and any other value means withdrawal. It also chooses the request sent from
     * the dialog and the detail screen opened afterwards.
     */
    private int mstartType;
    private String mAmount;
    /**
     * Read only in recharge mode. In withdrawal mode it stays 0, and that 0 is what the shop list
     * request sends.
     */
    private int mPayType;
    private String mValidCode;
    private String mPaypassword;
    private int mType;
    private BuySellDialog mBuySellDialog;
    private String mRemake;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choosecloudshop;
    }

    @Override
    protected void init() {
        getIntentData();
        setTitle(getString(R.string.choose_cloudshop));
        mSrlReflashChoosecloudshop = findViewById(R.id.srl_reflash_choosecloudshop);
        mRlvContentChoosecloudshop = findViewById(R.id.rlv_content_choosecloudshop);
        mSrlReflashChoosecloudshop.setOnRefreshListener(this);
        mRlvContentChoosecloudshop.setLayoutManager(new LinearLayoutManager(this));

    }


    /**
     * Recharge reads symbol, amount, pay type (default 1) and remark. Withdrawal reads symbol,
     * amount, verification code, payment password, withdrawal type (default 0) and remark.
     */
    private void getIntentData() {
        mstartType = getIntent().getIntExtra("startType",1);
        if (mstartType==1){
            mSymbol = getIntent().getStringExtra("symbol");
            mAmount = getIntent().getStringExtra("amount");
            mPayType = getIntent().getIntExtra("paytype", 1);
            mRemake = getIntent().getStringExtra("remake");
        }else {
            mSymbol = getIntent().getStringExtra("symbol");
            mAmount = getIntent().getStringExtra("amount");
            mValidCode = getIntent().getStringExtra("validCode");
            mPaypassword = getIntent().getStringExtra("paypassword");
            mType = getIntent().getIntExtra("type", 0);
            mRemake = getIntent().getStringExtra("remake");
        }
    }

    @Override
    protected void loadData() {
        // The list must exist before the first response arrives, because getDataFromWeb clears it
        // and appends to it.
        cloudShopListDatas = new ArrayList<>();
        getDataFromWeb();
        initListener();
    }

    /**
     * Closes this screen whenever a MONEYINOROUT_RESULT_TOCLOSE event is posted on the bus.
     * bindToLifecycle ends the subscription with the activity's lifecycle.
     */
    private void initListener() {
        RxBus
                .getInstance()
                .toObservable(CommonRxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<CommonRxEvent>bindToLifecycle())
                .subscribe(new Action1<CommonRxEvent>() {
                    @Override
                    public void call(CommonRxEvent commonRxEvent) {

                        if (commonRxEvent.getType()==RxEventKey.MONEYINOROUT_RESULT_TOCLOSE){
                            finish();
                        }
                    }
                });
    }

    /**
     * Requests the current page for the amount, symbol and pay type. The amount string is parsed
     * with Double.valueOf on every call, so a null or non-numeric amount throws before any request
     * is made.
     */
    private void getDataFromWeb() {
        RetrofitManager.getInstance()
                .create(CloudBusinessService.class)
                .getCloudshopList(Double.valueOf(mAmount), mSymbol, page, mPayType, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<List<CloudshopListBean>>>() {
                    @Override
                    public void onCompleted() {
                        mSrlReflashChoosecloudshop.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSrlReflashChoosecloudshop.setRefreshing(false);
                        if (isLoadMore) {
                            // The page that failed is asked for again by the next load more.
                            page--;
                            mChooseCloudShopAdapter.loadMoreComplete();
                        }
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<List<CloudshopListBean>> cloudShopDetailBeanBaseModule) {
                        if (cloudShopDetailBeanBaseModule.getStatusCode() == 0) {
                            List<CloudshopListBean> cloudshopListBeen = checkMoudle(cloudShopDetailBeanBaseModule);
                            // On a refresh or the first load the old rows are dropped before the
                            // new page is added; load more keeps them.
                            if (!isLoadMore) {
                                cloudShopListDatas.clear();
                                mSrlReflashChoosecloudshop.setRefreshing(false);
                            }
                            cloudShopListDatas.addAll(cloudshopListBeen);
                            if (isFirstLoad) {
                                // Runs once: it creates the adapter over the shared list and
                                // attaches the empty-state view, the load-more listener and the
                                // item click handler.
                                mChooseCloudShopAdapter = new ChooseCloudShopAdapter(R.layout.item_cloudshop, cloudShopListDatas);
                                View mNoDataView = View.inflate(ChooseCloudShopActivity.this, R.layout.nodata_view, null);
                                mChooseCloudShopAdapter.setEmptyView(mNoDataView);
                                mRlvContentChoosecloudshop.setAdapter(mChooseCloudShopAdapter);
                                mChooseCloudShopAdapter.setOnLoadMoreListener(ChooseCloudShopActivity.this, mRlvContentChoosecloudshop);
                                mChooseCloudShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Ignores a click position that falls outside the current
                                        // list, for example after a refresh has shrunk it.
                                        if (cloudShopListDatas.size() > 0 && position >= 0 && position <= cloudShopListDatas.size() - 1) {
                                            showChooseShopDialog(getString(R.string.dialog_title_chooseshop), getString(R.string.dialog_chooseshop_tipsone) + cloudShopListDatas.get(position).getName() + getString(R.string.dialog_chooseshop_tipstwo), cloudShopListDatas.get(position).getId());
                                        }
                                    }
                                });
                                isFirstLoad = false;
                            } else {
                                mChooseCloudShopAdapter.notifyDataSetChanged();
                            }
                            // Ends the adapter's load-more state so that a further page can be
                            // requested.
                            mChooseCloudShopAdapter.loadMoreComplete();

                            // A page shorter than the page size is taken as the last one. With
                            // limit 15, a reply of 9 rows turns load more off, while 15 rows keeps
                            // it on and the next request asks for page + 1. An exactly full last
                            // page therefore allows one more request, and its shorter reply then
                            // turns load more off.
                            if (cloudshopListBeen.size() < limit) {
                                mChooseCloudShopAdapter.setEnableLoadMore(false);
                            } else {
                                mChooseCloudShopAdapter.setEnableLoadMore(true);
                            }

                        } else {
                            checkMoudle(cloudShopDetailBeanBaseModule);
                        }

                    }
                });
    }

    /**
     * 展示选择云商确认弹窗
     */
    private void showChooseShopDialog(String title, String content, final int id) {
        // The shop id is captured from the tapped row. The right button dismisses the dialog and
        // sends the request for the current mode; the left button only dismisses it.
        mBuySellDialog = new BuySellDialog(this, title, content);
        mBuySellDialog.setOnClickListener(new BuySellDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                mBuySellDialog.superDismiss();
            }

            @Override
            public void onRightClick() {
                mBuySellDialog.superDismiss();
                if (mstartType==1){
                    recharge(id);
                }else {
                    withDraw(id);
                }

            }
        });
        mBuySellDialog.show();
    }

    /**
     * Sends the withdrawal with the verification code, the payment password encoded by
     * MD5Util.encode, the chosen shop id and the remark. The amount is parsed again here with
     * Double.valueOf.
     */
    private void withDraw(int id) {
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .withdraw(mSymbol, mType, mValidCode, Double.valueOf(mAmount), MD5Util.encode(mPaypassword), id, mRemake)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<String> stringBaseModule) {
                        // On success the close event is posted first, so that screens listening
                        // for it can close, then the detail page opens and this screen finishes. A
                        // non-zero status only shows the server message and leaves the screen open
                        // for another try.
                        if (stringBaseModule.getStatusCode()==0){
                            String orderid = checkMoudle(stringBaseModule);
                            RxBus.getInstance().post(new CommonRxEvent(RxEventKey.MONEYINOROUT_RESULT_TOCLOSE));
                            gotoOrderDetail(orderid);
                            finish();
                        }else {
                            ToastUtils.showShortToast(stringBaseModule.getErrorMessage());
                        }
                    }
                });
    }


    /**
     * Sends the recharge with symbol, amount, pay type, the chosen shop id and the remark. Success
     * and failure are handled the same way as in withDraw.
     */
    private void recharge(int id) {
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .recharge(mSymbol, Double.valueOf(mAmount), mPayType, id, mRemake)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<String> stringBaseModule) {
                        if (stringBaseModule.getStatusCode() == 0) {
                            String orderid = checkMoudle(stringBaseModule);
                            RxBus.getInstance().post(new CommonRxEvent(RxEventKey.MONEYINOROUT_RESULT_TOCLOSE));
                            gotoOrderDetail(orderid);
                            finish();
                        } else {
                            ToastUtils.showShortToast(stringBaseModule.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Opens the detail screen for the new order: recharge detail in mode 1, withdrawal detail
     * otherwise. The returned order id must be an integer string, because Integer.valueOf throws
     * otherwise.
     */
    private void gotoOrderDetail(String orderid) {
        if (mstartType==1){
            Intent mIntent = new Intent(this, RechargeOrderDetailActivity.class);
            mIntent.putExtra("mOrderid",Integer.valueOf(orderid));
            mIntent.putExtra("withdrawtype",1);
            mIntent.putExtra("phone", "12345684");
            startActivity(mIntent);
        }else {
            Intent mIntent = new Intent(this, WithDrawOrderDetailActivity.class);
            mIntent.putExtra("mOrderid",Integer.valueOf(orderid));
            mIntent.putExtra("withdrawtype",1);
            mIntent.putExtra("phone", "12345684");
            startActivity(mIntent);
        }
    }


    @Override
    public void onRefresh() {
        // Restarts paging at page 1 and shows the spinner. The response replaces the list because
        // isLoadMore is false.
        isLoadMore = false;
        page = 1;
        mSrlReflashChoosecloudshop.setRefreshing(true);
        getDataFromWeb();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; onError steps it back if the request fails.
        isLoadMore = true;
        page++;
        getDataFromWeb();
    }


}
