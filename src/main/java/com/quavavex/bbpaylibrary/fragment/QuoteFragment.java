/*
 * Shows a buy list and a sell list for one currency and symbol pair taken from the fragment's
 * arguments. init binds the views and reads the arguments. It then calls initRecyclerView, which
 * wires two adapters over the shared mBuyData and mSellData lists and calls gainEntrust once.
 * gainEntrust requests the quote on an IO thread, then on the main thread replaces both lists and
 * notifies their adapters. loadData uses APPUtils.sRefreshType to set up a five-second timer tied
 * to the fragment's lifecycle: on any network for type 1, and only off Wi-Fi for type 2.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.QuoteSymbol;
import com.quavavex.bbpaylibrary.other_model.QuoteSymbolNew;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.UiUtils;
import com.quavavex.bbpaylibrary.utils.common.NetUtil;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuoteFragment extends BaseFragment {

    /**
     * These views are bound in init and stay null until it runs.
     */
    RecyclerView mRvSell;
    RecyclerView mRvBuy;
    LinearLayout mLlDeal;
    LinearLayout mLlQuote;
    TextView mQuoteSell;
    TextView mQuoteBuy;

    /**
     * The adapters are built over mBuyData and mSellData, and gainEntrust changes those same list
     * objects rather than replacing them. Rows update through clear, addAll and
     * notifyDataSetChanged.
     */
    private BaseQuickAdapter<QuoteSymbolNew.BuyTradeListBean, BaseViewHolder> mBuyAdapter;
    private BaseQuickAdapter<QuoteSymbolNew.SellTradeListBean, BaseViewHolder> mSellAdapter;
    private LinearLayoutManager mBuyManager;
    private LinearLayoutManager mSellManager;
    private QuoteSymbol mQuoteSymbol;
    /**
     * Both values come from the arguments; gainEntrust later cuts mCurrency down in place.
     */
    private String mCurrency;
    private String mSymbol;
    private List<QuoteSymbolNew.BuyTradeListBean> mBuyData = new ArrayList<>();
    private List<QuoteSymbolNew.SellTradeListBean> mSellData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.layout_symbol;
    }

    @Override
    protected void init(View view) {
        mRvSell = view.findViewById(R.id.rv_sell);
        mRvBuy = view.findViewById(R.id.rv_buy);
        mLlDeal = view.findViewById(R.id.ll_deal);
        mLlQuote = view.findViewById(R.id.ll_quote);
        mQuoteSell = view.findViewById(R.id.quote_sell);
        mQuoteBuy = view.findViewById(R.id.quote_buy);

        Bundle bundle = getArguments();
        // The keys are "currency" and "symbol". A missing key leaves its field null, and
        // gainEntrust then skips the request.
        mCurrency = bundle.getString("currency");
        mSymbol = bundle.getString("symbol");

        initRecyclerView();
    }

    private void initRecyclerView() {
        // Each row puts the formatted amount in tv_in and the formatted price in tv_out. Buy and
        // sell rows use the same item layout and differ only in bean type.
        mBuyAdapter = new BaseQuickAdapter<QuoteSymbolNew.BuyTradeListBean, BaseViewHolder>(R.layout.item_symbol, mBuyData) {
            @Override
            protected void convert(BaseViewHolder helper, QuoteSymbolNew.BuyTradeListBean item) {
                helper.setText(R.id.tv_in, StringCheckUtils.formatNumber(item.getAmount()));
                helper.setText(R.id.tv_out, StringCheckUtils.formatNumber(item.getPrice()));
            }

        };
        mSellAdapter = new BaseQuickAdapter<QuoteSymbolNew.SellTradeListBean, BaseViewHolder>(R.layout.item_symbol, mSellData) {
            @Override
            protected void convert(BaseViewHolder helper, QuoteSymbolNew.SellTradeListBean item) {
                helper.setText(R.id.tv_in, StringCheckUtils.formatNumber(item.getAmount()));
                helper.setText(R.id.tv_out, StringCheckUtils.formatNumber(item.getPrice()));
            }

        };
        // Each list gets its own manager, because a LayoutManager can be attached to only one
        // RecyclerView. Auto-measure lets each list size itself to its rows.
        mBuyManager = new LinearLayoutManager(getActivity());
        mBuyManager.setAutoMeasureEnabled(true);

        mSellManager = new LinearLayoutManager(getActivity());
        mSellManager.setAutoMeasureEnabled(true);
        mRvBuy.setLayoutManager(mBuyManager);
        mRvBuy.setAdapter(mBuyAdapter);
        mRvSell.setLayoutManager(mSellManager);
        mRvSell.setAdapter(mSellAdapter);
        // The request is made only after both adapters are set, so its reply fills lists that are
        // already attached.
        gainEntrust();
    }

    @Override
    protected void loadData() {
        // sRefreshType picks the polling mode: 1 always, 2 only when off Wi-Fi, and any other
        // value none.
        switch (APPUtils.sRefreshType) {
            case 1:
                // interval(0, 5, SECONDS) fires once at once and then every five seconds.
                // bindToLifecycle hands the timer's end to the fragment's lifecycle.
                Observable.interval(0, 5, TimeUnit.SECONDS)
                        .compose(this.<Long>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                            }
                        });
                break;
            case 2:
                // only poll when not on Wi-Fi
                if (!NetUtil.isWifiConnected(getContext())) {
                    // This is the same timer as type 1. The Wi-Fi check runs only when loadData is
                    // called, so a later network change neither starts nor stops it.
                    Observable.interval(0, 5, TimeUnit.SECONDS)
                            .compose(this.<Long>bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Long aLong) {
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    private void gainEntrust() {
        // Without both values no request is made, and both lists stay empty.
        if (mCurrency == null || mSymbol == null) {
            return;
        }
        // keep only the part after the first underscore
        if (mCurrency.contains("_")) {
            // For example, "ab_cd" becomes "cd" and "a_b_c" becomes "b_c". Because the field
            // itself is overwritten, a second call on "b_c" would strip it again to "c".
            mCurrency = mCurrency.substring(mCurrency.indexOf("_") + 1, mCurrency.length());
        }
        // The call runs on an IO thread and its result arrives on the main thread, where the lists
        // and adapters can be changed.
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .quoteSymbol(mCurrency, mSymbol)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<QuoteSymbolNew>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure both lists keep what they last showed; the error is shown.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<QuoteSymbolNew> quoteSymbolBaseModule) {
                        // A failed status shows the server's message and keeps both lists.
                        if (!UiUtils.requestResultSucceed(quoteSymbolBaseModule, getActivity())) {
                            return;
                        }
                        // The content is read without a null check, so a successful response
                        // must carry it.
                        List<QuoteSymbolNew.BuyTradeListBean> buyTradeList = quoteSymbolBaseModule.getContent().getBuyTradeList();
                        // The buy list is cleared before the check, so a successful reply with a
                        // null or empty buy list leaves no buy rows.
                        mBuyData.clear();
                        if (buyTradeList != null && buyTradeList.size() > 0) {
                            mBuyData.addAll(buyTradeList);
                        }
                        if (mBuyAdapter != null) {
                            mBuyAdapter.notifyDataSetChanged();
                        }

                        // Sell rows follow the same rule: cleared first, then refilled only from a
                        // non-empty list.
                        mSellData.clear();
                        List<QuoteSymbolNew.SellTradeListBean> sellTradeList = quoteSymbolBaseModule.getContent().getSellTradeList();
                        if (sellTradeList != null && sellTradeList.size() > 0) {
                            mSellData.addAll(sellTradeList);
                        }
                        if (mSellAdapter != null) {
                            mSellAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
