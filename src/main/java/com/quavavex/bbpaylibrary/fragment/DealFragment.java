/*
 * Lists recent trades for one currency and symbol pair. init reads both values from the arguments,
 * builds the RecyclerView and its adapter over mBuyData, then requests
 * RetrofitControllerService.tradeOrderList. Each successful reply replaces the rows of that shared
 * list and notifies the adapter. loadData is empty, so the fetch runs only from init, which
 * BaseFragment calls on every view creation.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.TradeOrderBean;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.UiUtils;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DealFragment extends BaseFragment {

    RecyclerView mRvBuy;
    LinearLayout mLlDeal;


    private LinearLayoutManager mBuyManager;
    private BaseQuickAdapter<TradeOrderBean.Bean, BaseViewHolder> mBuyAdapter;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<TradeOrderBean.Bean> mBuyData = new ArrayList<>();
    private String mCurrency;
    private String mSymbol;


    @Override
    public int getLayoutId() {
        return R.layout.layout_deal_symbol;
    }

    @Override
    protected void init(View rootView) {

        mRvBuy = rootView.findViewById(R.id.rv_buy);
        mLlDeal = rootView. findViewById(R.id.ll_deal);


        Bundle arguments = getArguments();
        // Either value may be null; gainTradeLogList then makes no request and the list stays
        // empty.
        mCurrency = arguments.getString("currency");
        mSymbol = arguments.getString("symbol");

        initRecyclerView();

        gainTradeLogList();

    }

    @Override
    protected void loadData() {

    }




    private void initRecyclerView() {

        // Rebuilt on each init, so a reused root view gets a fresh adapter over the same mBuyData.
        mBuyAdapter = new BaseQuickAdapter<TradeOrderBean.Bean, BaseViewHolder>(R.layout.item_deal_symbol, mBuyData) {
            @Override
            protected void convert(BaseViewHolder helper, TradeOrderBean.Bean item) {

                // Shows only the part of createTime after its last space, for example the time
                // when the value holds a date and a time separated by a space; a value without
                // spaces is shown whole.
                String[] split = item.createTime.split(" ");
                if (split.length > 0) {
                    helper.setText(R.id.tv_time, split[split.length-1]);
                }

                helper.setText(R.id.tv_price, StringCheckUtils.formatNumber(item.price));
                helper.setText(R.id.tv_num, StringCheckUtils.formatNumber(item.amount));
            }
        };


        mBuyManager = new LinearLayoutManager(getActivity());
        mBuyManager.setAutoMeasureEnabled(true);
        mRvBuy.setLayoutManager(mBuyManager);
        mRvBuy.setAdapter(mBuyAdapter);



    }


    private void gainTradeLogList() {

        if (mCurrency != null && mSymbol != null) {

            // Keeps only what follows the first underscore, so a currency of "btc_usdt" is sent as
            // "usdt". The field itself is overwritten, so a later call sees the shortened value.
            if (mCurrency.contains("_")) {
                mCurrency = mCurrency.substring( mCurrency.indexOf("_")+1, mCurrency.length());
            }

            RetrofitManager
                    .getInstance()
                    .create(RetrofitControllerService.class)
                    .tradeOrderList(mCurrency, mSymbol)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<BaseModule<TradeOrderBean>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new Observer<BaseModule<TradeOrderBean>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }

                        @Override
                        public void onNext(BaseModule<TradeOrderBean> tradeOrderBeanBaseModule) {
                            // When requestResultSucceed reports a failure, the current rows stay
                            // as they are.
                            if (UiUtils.requestResultSucceed(tradeOrderBeanBaseModule, getActivity())) {

                                if (mBuyData != null && mBuyData.size() > 0) {
                                    mBuyData.clear();

                                }

                                // A null or empty tradeLogList leaves the list cleared, so the
                                // screen shows no rows.
                                if (tradeOrderBeanBaseModule.getContent().tradeLogList != null && tradeOrderBeanBaseModule.getContent().tradeLogList.size() > 0 ) {
                                    mBuyData.addAll(tradeOrderBeanBaseModule.getContent().tradeLogList);
                                }


                                if (mBuyAdapter != null) {
                                    mBuyAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
    }

}
