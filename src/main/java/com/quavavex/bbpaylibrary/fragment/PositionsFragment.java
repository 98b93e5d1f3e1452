/*
 * Shows one coin's position figures: num, amount and average, each formatted by
 * StringCheckUtils.formatMoney. The coin symbol comes from the "symbol" argument, defaults to
 * "ltc", and is replaced whenever a CoinSymbolChangeEvent arrives, which reloads the figures.
 * loadData fetches once and then, depending on APPUtils.sRefreshType, polls every 5 seconds:
 * always for mode 1, or only when Wi-Fi was off at load time for mode 2. Any other mode fetches
 * only once. Requests, timers and the symbol subscription are all bound to the fragment lifecycle.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.view.View;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CoinPositions;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.CoinSymbolChangeEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.HomeService;
import com.quavavex.bbpaylibrary.utils.common.NetUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PositionsFragment extends BaseFragment {


    /**
     * The current symbol is read by every request, so later fetches and polls ask for the latest
     * coin.
     */
    private String mSymbol;

    TextView mTvAverage;
    TextView mTvAmount;TextView mTvAct;


    @Override
    public int getLayoutId() {
        return R.layout.layout_positions_symbol;
    }

    @Override
    protected void init(View view) {
        // Arguments must be set before init runs. A missing "symbol" key falls back to "ltc".
        mSymbol = getArguments().getString("symbol","ltc");
        mTvAverage = view.findViewById(R.id.tv_average);
        mTvAmount = view.findViewById(R.id.tv_amount);
        mTvAct = view.findViewById(R.id.tv_act);
        RxBus.getInstance().toObservable(CoinSymbolChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<CoinSymbolChangeEvent>() {
                    @Override
                    public void call(CoinSymbolChangeEvent coinSymbolChangeEvent) {
                        // The new symbol is stored before loadData, so the fetch it starts already
                        // uses it.
                        mSymbol = coinSymbolChangeEvent.getSymbol();
                        //charSymbol 变化重新读取数据
                        loadData();
                    }
                });
    }

    private Subscription mSubscribe;

    @Override
    protected void loadData() {
        // One fetch happens straight away in every mode, before any polling.
        getCoinsPosition();
        switch (APPUtils.sRefreshType) {
            case 1://自动刷新
                // interval(0, 5s) emits at once and then every 5 seconds. A second request
                // therefore follows the one above immediately, and ticks arrive on the main
                // thread.
                Observable.interval( 0, 5L, TimeUnit.SECONDS)
                        .compose(bindToLifecycle())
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
                                getCoinsPosition();
                            }
                        })
                        ;
                break;
            case 2://未连接wifi时自动刷新
                // Wi-Fi is checked only here. A later change in the connection neither starts nor
                // stops polling until loadData runs again.
                boolean wifiConnected = NetUtil.isWifiConnected(getContext());
                if(!wifiConnected){
                    Observable.interval(0, 5L, TimeUnit.SECONDS)
                            .compose(bindToLifecycle())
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
                                    getCoinsPosition();
                                }
                            })
                    ;
                }
                break;
            default:
                break;
        }

    }

    private void getCoinsPosition() {
        // The reply is bound to the lifecycle, so a reply that arrives after the fragment ends no
        // longer updates the text views.
        RetrofitManager.getInstance().create(HomeService.class)
                .coinsPositions(mSymbol)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<CoinPositions>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failed fetch shows its own toast, so while polling is on, a
                        // failure can repeat every 5 seconds.
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<CoinPositions> coinPositionsBaseModule) {
                        // A null result from checkMoudle leaves the previous figures on screen.
                        CoinPositions coinPositions = checkMoudle(coinPositionsBaseModule);
                        if(coinPositions!=null){
                            mTvAct.setText(StringCheckUtils.formatMoney(coinPositions.getNum()));
                            mTvAmount.setText(StringCheckUtils.formatMoney(coinPositions.getAmount()));
                            mTvAverage.setText(StringCheckUtils.formatMoney(coinPositions.getAverage()));
                        }
                    }
                });
    }
}
